/*
 * Computes the MD5 digest of a prefix of a byte array with MessageDigest, turning the checked
 * missing-algorithm exception into an unchecked one.
 */
package com.bridevel.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 返回buf前len个字节的16字节MD5摘要
	 */
	public byte[] getMD5ofBytes(byte[] buf, int len) {
		try {
			MessageDigest _md = MessageDigest.getInstance("MD5");
			// Only bytes 0 to len-1 are hashed; a len beyond buf.length makes update throw.
			_md.update(buf, 0, len);
			return _md.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
