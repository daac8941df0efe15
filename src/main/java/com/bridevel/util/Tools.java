/*
 * Converts bytes to uppercase hex with two characters per byte and parses it back in pairs, so
 * {0x0A, (byte)0xFF} gives "0AFF" and back again.
 */
package com.bridevel.util;

public class Tools {

	/**
	 * 字节数组转十六进制串, 每字节两位
	 */
	public static String byteArrayToHexString(byte[] bytes) {
		StringBuilder _sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			_sb.append(String.format("%02X", bytes[i]));
		}
		return _sb.toString();
	}

	/**
	 * 十六进制串转字节数组, byteArrayToHexString的逆运算
	 */
	public static byte[] hexStringToByteArray(String hex) {
		// The length is halved with integer division, so an odd-length string loses its last
		// character.
		byte[] _bytes = new byte[hex.length() / 2];
		for (int i = 0; i < _bytes.length; i++) {
			_bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return _bytes;
	}
}
