/*
 * Static helpers that copy zero-terminated text in and out of byte buffers, build MD5
 * authenticators from byte fields, add the 86 prefix, split and count messages, find DOM children
 * and sum directory sizes. Class loading reads the resource bundle phoneYYS, and parsePhoneSegment
 * fills PHONE_MAP with one entry per listed prefix, mapped to the id of the YYSType whose key held
 * it. getPhoneOperators then looks up the first three or four digits of a number in that map. A
 * missing bundle or key, or a range bound that is not a number, makes class initialization fail.
 */
package com.bridevel.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Util {

	public final static Logger logger = Logger.getLogger(Util.class);
	/**
	 * Written only during class initialization; a prefix listed under two keys keeps the id
	 * processed last, in YYSType declaration order.
	 */
	private final static Map<String, Integer> PHONE_MAP = new HashMap<String, Integer>(); 

	private static final String SPLIT_CHAR_PS = "[,，]";
	private static final String SPLIT_CHAR_PHONE_CONTECT = "-";

	static {
		ResourceBundle _pb = ResourceBundle.getBundle("phoneYYS");
		initPhoneMap(_pb);
	}

	public static void threadSleep(int iSleepTime) {
		try {
			Thread.sleep(iSleepTime);
		} catch (Exception ex) {
			logger.error("", ex);
		}
	}

	public static void copy(String src, byte[] data, int destPos) {
		if (src != null) {
			byte[] temp = src.getBytes();
			System.arraycopy(temp, 0, data, destPos, temp.length);
		}
	}

	/**
	 * Copies at most len bytes and stops before the first zero byte, leaving the rest of dest
	 * untouched; source bytes 'A','B',0,'C' with len 4 copy only 2 bytes.
	 */
	public static void strcopy(byte[] src, int srcpos, byte[] dest, int destpos, int len) {
		int actuallen = 0;
		for (int i = 0; i < len; i++) {
			if (src[srcpos + i] == 0)
				break;
			else
				actuallen++;
		}

		System.arraycopy(src, srcpos, dest, destpos, actuallen);
	}

	public static int strcopy2(byte[] src, int srcpos, byte[] dest, int destpos, int len) {
		int actuallen = 0;
		for (int i = 0; i < len; i++) {
			if (src[srcpos + i] == 0)
				break;
			else
				actuallen++;
		}

		System.arraycopy(src, srcpos, dest, destpos, actuallen);

		return actuallen;
	}

	/**
	 * Returns "" when len is 0 or the first byte is zero; bytes become chars in the platform
	 * default charset.
	 */
	public static String strcpy(byte[] src, int srcpos, int len) {
		String _retStr = "";
		byte[] _dest = new byte[len];
		int _cpLen = strcopy2(src, srcpos, _dest, 0, len);
		if (_cpLen > 0) {
			_retStr = new String(_dest, 0, _cpLen);
		}
		return _retStr;
	}

	/**
	 * Hashes the status byte, then the first 16 bytes of authenSrc, then the whole shared secret;
	 * an authenSrc shorter than 16 bytes makes arraycopy throw.
	 */
	public static byte[] md5ConnectResponse(byte status, byte[] authenSrc, byte[] sharedSecret) {
		logger.debug("status:" + status + ",authen:" + Tools.byteArrayToHexString(authenSrc));
		byte[] svrPlain = new byte[1 + 16 + sharedSecret.length];
		svrPlain[0] = status;
		System.arraycopy(authenSrc, 0, svrPlain, 1, 16);
		System.arraycopy(sharedSecret, 0, svrPlain, 17, sharedSecret.length);
		MD5 aMd5 = new MD5();
		byte[] authenIsmg = aMd5.getMD5ofBytes(svrPlain, svrPlain.length);

		return authenIsmg;
	}

	public static byte[] md5Connect(byte[] spId, byte[] sharedSecret, byte[] timestamp) {
		logger.debug(new String(spId));
		logger.debug(new String(timestamp));
		// The 9 bytes after spId stay zero because new arrays are zero-filled; a 6-byte spId and
		// an 8-byte secret give 33 bytes, with the secret at 15 and the first 10 timestamp bytes
		// at 23.
		int plainLen = spId.length + 9 + sharedSecret.length + 10;

		byte[] plain = new byte[plainLen];
		System.arraycopy(spId, 0, plain, 0, spId.length);
		System.arraycopy(sharedSecret, 0, plain, spId.length + 9, sharedSecret.length);
		System.arraycopy(timestamp, 0, plain, spId.length + 9 + sharedSecret.length, 10);
		MD5 md5 = new MD5();
		byte[] md5Msg = md5.getMD5ofBytes(plain, plain.length);

		return md5Msg;
	}

	public static void printBytes(String sDesc, byte[] bytes) {
		String _str = "\n-----------------" + sDesc + "------------------------\n";
		for (int i = 0; i < bytes.length; i++) {
			_str += (String.format("%02X ", bytes[i]));
			if ((i + 1) % 16 == 0 && i != 0) {
				_str += "\n";
			}
		}
		_str += "-----------------------------------------------------\n";
		logger.info(_str);
	}

	public static String toHexString(byte[] bytes) {
		String _str = "\n-------------------------------------------\n";
		for (int i = 0; i < bytes.length; i++) {
			_str += (String.format("%02X ", bytes[i]));
			if ((i + 1) % 16 == 0 && i != 0) {
				_str += "\n";
			}
		}
		_str += "-----------------------------------------------------\n";
		return _str;
	}

	/**
	 * Example: "13800000000,8613900000000" gives "8613800000000,8613900000000,". The 21-character
	 * limit is checked before trimming, and each kept entry needs at least 3 characters after
	 * trim, or substring throws.
	 */
	public static String add86BeforePhoneNumber(String inNumber) {
		String _strRet = "";
		String[] _strArray = inNumber.split(",");
		for (int i = 0; i < _strArray.length; i++) {
			if ((_strArray[i] == null) || (_strArray[i].length() <= 0) || (_strArray[i].length() >= 21)) {
				continue;
			}

			_strArray[i] = _strArray[i].trim();
			if (!_strArray[i].trim().equals("10109696") && _strArray[i].substring(0, 3).compareTo("106") != 0
					&& _strArray[i].substring(0, 2).compareTo("86") != 0) {
				_strArray[i] = "86" + _strArray[i];
			}
			_strRet = _strRet + _strArray[i] + ",";
		}
		// Only single-entry input loses its trailing comma. Multi-entry results end with a comma, and
		// input with no kept entry gives "".
		if (_strArray.length == 1 && _strRet.length() > 0)
			_strRet = _strRet.substring(0, _strRet.length() - 1);

		return _strRet;
	}

	/**
	 * Each part holds maxLen - inPostfixformatsize characters plus a suffix formatted with the
	 * part number and part count, so the suffix must fit that size. With 150 characters, maxLen 70
	 * and size 5, the count stays 3 after adding 15 suffix characters, and the parts hold
	 * characters 0-64, 65-129 and 130-149. An empty message gives an empty list, and maxLen 0
	 * throws ArithmeticException.
	 */
	public static ArrayList splitMsg(String inMsg, int maxLen, int inPostfixformatsize, String inPostfixFormat) {
		ArrayList _list = new ArrayList();
		int _times = inMsg.length() / maxLen;

		if (inMsg.length() % maxLen > 0)
			_times += 1;

		if (_times == 1)
			_list.add(inMsg);
		else {

			// Recounts after adding one suffix for each part of the first count, since the extra
			// characters can need another part.
			int _msgLen = inMsg.length() + _times * inPostfixformatsize;
			_times = _msgLen / maxLen;
			if (_msgLen % maxLen > 0)
				_times++;

			int _beginPos = 0;

			for (int i = 0; i < _times; i++) {
				String _postfix = String.format(inPostfixFormat, i + 1, _times);

				String _splitedMsg = "";
				if (i == _times - 1)
					_splitedMsg = inMsg.substring(_beginPos);
				else
					_splitedMsg = inMsg.substring(_beginPos, _beginPos + maxLen - inPostfixformatsize);

				_splitedMsg = _splitedMsg + _postfix;

				_list.add(_splitedMsg);

				_beginPos += maxLen - inPostfixformatsize;
			}
		}
		return _list;
	}

	/**
	 * Concatenates the three strings and the two ints in decimal, then returns the hex form of the
	 * MD5 digest of that text's default-charset bytes.
	 */
	public static String generateLicense(String inCorpId, String inPasswd, String inSpNumber, int inSubConn,
			int inConnId) {
		String _sRet = "";

		String auth = inCorpId + inPasswd + inSpNumber + inSubConn + inConnId;
		MD5 md5 = new MD5();
		byte[] md5Msg = md5.getMD5ofBytes(auth.getBytes(), auth.getBytes().length);

		_sRet = Tools.byteArrayToHexString(md5Msg);
		return _sRet;
	}

	/**
	 * Up to 70 characters is one message; longer text is counted in parts of 67, rounded up, so 71
	 * gives 2, 134 gives 2 and 135 gives 3.
	 */
	public static int countSms(String inMsg) {
		int _nRet = 1;

		if (inMsg.length() > 70) {
			_nRet = inMsg.length() / 67;
			int _rest = inMsg.length() % 67;
			if (_rest > 0) {
				_nRet++;
			}
		}
		return _nRet;
	}
	
	enum YYSType {
		CMCC(1,"中国移动"),
		CUCC(2,"中国联通"),
		CTCC(3,"中国电信");
		
		private Integer id;
		private String desc;
		
		YYSType(Integer id,String iDesc){
			this.id = id;
			this.desc = iDesc;
		}
		
		public Integer getId(){
			return this.id;
		}
		
		public String getDesc(){
			return this.desc;
		}
		
	}

	
	/**
	 * Unlike mobilePhoneOperators, this also returns 3 for an 11- or 12-digit number starting with
	 * 0 that matches no prefix.
	 */
	public static int getYYStypeByPhone(String inPhone){
		return getPhoneOperators(inPhone,true);
	}

	/**
	 * Looks only at direct children and returns the first whose node name matches, or null.
	 */
	public static Node getChildByTagName(String childTagName, Node parent) {
		NodeList list = parent.getChildNodes();

		for (int j = 0; j < list.getLength(); j++) {
			Node child = list.item(j);

			if (child.getNodeName().equals(childTagName)) {
				return child;
			}
		}
		return null;
	}

	public static String fromBytes(byte[] bytes, int offset, int len) {
		String _strReturn = "";
		byte[] destBytes = new byte[len];
		strcopy(bytes, offset, destBytes, 0, len);
		// Past the copied text the buffer holds zero bytes, which become U+0000 chars that trim
		// removes along with spaces; the check only rules out len 0.
		if (destBytes != null && destBytes.length > 0)
			_strReturn = new String(destBytes).trim();
		return _strReturn;
	}

	public static void hexstrcpy(String src, byte[] dest, int offset) {
		if (src != null && src.length() > 0) {
			byte[] _bytes = Tools.hexStringToByteArray(src);
			System.arraycopy(_bytes, 0, dest, offset, _bytes.length);
		}
	}
	
	/**
	 * Adds each subdirectory entry's own length as well as its contents, recursively. A folder
	 * that cannot be listed adds nothing.
	 */
	public static long getDirSize(File dir){ 
		if(dir == null){
			return 0;
		}
		// A null, missing or plain file gives 0.
		if (!dir.isDirectory()) { 
			return 0;
		} 
		long dirSize = 0; 
		File[] files = dir.listFiles(); 
		if (files == null) {
			return dirSize;
		}
		for (File file : files) { 
			if(file.isFile()) { 
				dirSize += file.length(); 
			} 
			else if (file.isDirectory()) { 
				dirSize += file.length(); 
				dirSize += getDirSize(file);
			} 
		} 
		return dirSize; 
	}

	public static int mobilePhoneOperators(String inPhone){
		return getPhoneOperators(inPhone,false);
	}

	/**
	 * Returns -2 for input that is not 11 to 14 digits after trim, and -1 when nothing matches.
	 * Otherwise it returns the map value, or with supportPhs 3 for a number starting with 0.
	 */
	private static int getPhoneOperators(String inPhone, boolean supportPhs) {
		int local = -1;
		if(inPhone!=null){
			String _strPhone = inPhone.trim();
			int _phoneLen = _strPhone.length();
			String prefix = "";
			boolean _isNumberic = NumberUtils.isNumeric(_strPhone);
			if (_phoneLen < 11 || _phoneLen > 14 || !_isNumberic){
				local = -2;
				return local;
			}
			
			// The length check runs first, so 86 plus 11 digits (13 characters) passes;
			// 8613812345678 is looked up as 13812345678, with prefix 138 and then 1381.
			if (_strPhone.startsWith("86")) {
				_strPhone = _strPhone.substring(2);
				_phoneLen = _strPhone.length();
			}
			prefix = _strPhone.substring(0,3);
			if(_isNumberic){
				Integer _temp = null;
				// Only numbers that are 11 digits after stripping 86 reach the map; other lengths
				// end at -1 unless the leading-0 rule applies.
				if(_phoneLen == 11){
					_temp = PHONE_MAP.get(prefix);
				}
				if(_temp == null){
					prefix = _strPhone.substring(0,4);
					if(_phoneLen == 11){
						_temp = PHONE_MAP.get(prefix);
					}
					if(_temp==null && supportPhs){
						if (_strPhone.startsWith("0") && (_phoneLen == 11 || _phoneLen == 12)) {
							_temp = 3;
						}
					}
				}
				if(_temp != null){
					local = _temp;
				}
			}
		}
		return local;
	}
	
	/**
	 * Reads each operator's prefix list under its id as a string, "1", "2" and "3".
	 */
	private static void initPhoneMap(ResourceBundle iPb) {
		YYSType [] _yysTypes = YYSType.values();
		for (int i = 0; i < _yysTypes.length; i++) {
			parsePhoneSegment(_yysTypes[i].getId(),iPb.getString(_yysTypes[i].getId()+""));
		}
	}

	private static void parsePhoneSegment(Integer iKey, String iVal) {
		if (iVal != null && !"".equals(iVal.trim())) {
			try {
				// Re-decodes the chars as UTF-8, for bundle text whose UTF-8 bytes were read as
				// ISO-8859-1 characters.
				iVal = new String(iVal.getBytes("ISO-8859-1"),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String[] _tempPSs = iVal.split(SPLIT_CHAR_PS);
			String _tempPs = null;
			String[] _tempPSSons = null;
			Integer _sPs = null;
			Integer _ePs = null;
			for (int i = 0; i < _tempPSs.length; i++) {
				_tempPs = _tempPSs[i];
				if (_tempPs != null && !"".equals(_tempPs)) {
					// A plain entry is stored trimmed; a range such as 134-139 stores every number
					// from start to end inclusive as text, drops leading zeros, adds nothing when
					// start exceeds end and throws NumberFormatException on a non-numeric bound.
					if (_tempPs.indexOf(SPLIT_CHAR_PHONE_CONTECT) < 0) {
						PHONE_MAP.put(_tempPs.trim(), iKey);
					} else {
						_tempPSSons = _tempPs.split(SPLIT_CHAR_PHONE_CONTECT);
						_sPs = Integer.parseInt(_tempPSSons[0].trim());
						_ePs = Integer.parseInt(_tempPSSons[1].trim());
						for (int j = _sPs; j <= _ePs.intValue(); j++) {
							PHONE_MAP.put(j + "", iKey);
						}
					}
				}
			}
		}
	}
}
