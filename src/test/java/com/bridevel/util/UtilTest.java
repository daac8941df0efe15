/*
 * Checks Util's phone, message and byte helpers against fixed inputs: operator codes, the 86
 * prefix, message splitting and counting, and MD5 login digests rebuilt here with MessageDigest.
 * It also checks copying of strings into and out of byte arrays. Operator codes are 1, 2 and 3,
 * with -1 for a number of no known operator and -2 for input that is not digits of mobile length.
 */
package com.bridevel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class UtilTest {

	@Test
	public void findsTheOperatorOfAMobileNumber() {
		assertEquals(1, Util.getYYStypeByPhone("13800138000"));
		assertEquals(2, Util.getYYStypeByPhone("13012345678"));
		assertEquals(3, Util.getYYStypeByPhone("18912345678"));
		// mobilePhoneOperators accepts a leading 86 and surrounding spaces.
		assertEquals(1, Util.mobilePhoneOperators("8613800138000"));
		assertEquals(3, Util.mobilePhoneOperators(" 8618912345678 "));
		// 170 is in no list, so the 4-digit prefixes decide
		assertEquals(1, Util.getYYStypeByPhone("17031234567"));
		assertEquals(2, Util.getYYStypeByPhone("17081234567"));
		assertEquals(3, Util.getYYStypeByPhone("17001234567"));
		assertEquals(-1, Util.getYYStypeByPhone("11112345678"));
	}

	@Test
	public void aFixedLineNumberIsTelecomOnlyWhenAsked() {
		// getYYStypeByPhone gives 3 for fixed-line numbers with an area code, while
		// mobilePhoneOperators gives -1 for the same input.
		assertEquals(3, Util.getYYStypeByPhone("075512345678"));
		assertEquals(3, Util.getYYStypeByPhone("01012345678"));
		assertEquals(-1, Util.mobilePhoneOperators("075512345678"));
	}

	@Test
	public void refusesInputThatIsNotANumberOfMobileLength() {
		assertEquals(-2, Util.getYYStypeByPhone("1380013800a"));
		assertEquals(-2, Util.getYYStypeByPhone("1380013"));
		assertEquals(-2, Util.getYYStypeByPhone("138001380001234"));
	}

	@Test
	public void puts86BeforeEachNumberButServiceNumbers() {
		assertEquals("8613800138000", Util.add86BeforePhoneNumber("13800138000"));
		// Spaces are trimmed, an existing 86 is not doubled and 10657100 is left as is; a list
		// gets a comma after every item, a single number none.
		assertEquals("8613800138000,8613900139000,10657100,",
				Util.add86BeforePhoneNumber("13800138000, 8613900139000,10657100"));
		assertEquals("", Util.add86BeforePhoneNumber(""));
	}

	@Test
	public void splitsALongMessageWithAPostfixOnEachPart() {
		StringBuilder _msg = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			_msg.append((char) ('a' + i % 26));
		}
		// With 70 per part and 5 kept for the postfix, each part holds 65 characters: 150 = 65 +
		// 65 + 20 gives three parts numbered "(n/3)".
		java.util.List<?> _parts = Util.splitMsg(_msg.toString(), 70, 5, "(%d/%d)");
		assertEquals(3, _parts.size());
		assertEquals(_msg.substring(0, 65) + "(1/3)", _parts.get(0));
		assertEquals(_msg.substring(65, 130) + "(2/3)", _parts.get(1));
		assertEquals(_msg.substring(130) + "(3/3)", _parts.get(2));
		// A message that fits is returned as one part without a postfix.
		assertEquals(Arrays.asList("短信"), Util.splitMsg("短信", 70, 5, "(%d/%d)"));
	}

	@Test
	public void countsTheMessagesOfALongText() {
		// Up to 70 characters is one message; longer text goes in parts of 67, so 134 = 2 × 67 is
		// two and 135 is three.
		assertEquals(1, Util.countSms(repeat(70)));
		assertEquals(2, Util.countSms(repeat(71)));
		assertEquals(2, Util.countSms(repeat(134)));
		assertEquals(3, Util.countSms(repeat(135)));
	}

	private static String repeat(int len) {
		char[] _chars = new char[len];
		Arrays.fill(_chars, '短');
		return new String(_chars);
	}

	@Test
	public void digestsTheLoginFieldsInTheirLayout() throws Exception {
		byte[] _spId = "901234".getBytes("ASCII");
		byte[] _secret = "secret".getBytes("ASCII");
		// Twelve bytes, though only the first 10 enter the digest.
		byte[] _timestamp = "0801123000xx".getBytes("ASCII");
		ByteArrayOutputStream _plain = new ByteArrayOutputStream();
		_plain.write(_spId);
		// The layout is spId, nine zero bytes, secret, then the first 10 timestamp bytes.
		_plain.write(new byte[9]);
		_plain.write(_secret);
		_plain.write(_timestamp, 0, 10);
		byte[] _authen = md5(_plain.toByteArray());
		assertArrayEquals(_authen, Util.md5Connect(_spId, _secret, _timestamp));

		_plain.reset();
		// The response digest covers the status byte, the authenticator and the secret, in that
		// order.
		_plain.write(0);
		_plain.write(_authen);
		_plain.write(_secret);
		assertArrayEquals(md5(_plain.toByteArray()), Util.md5ConnectResponse((byte) 0, _authen, _secret));

		// The license is the MD5 of the corp name, password, code and the two numbers joined with
		// nothing between them, given as 32 hex characters.
		byte[] _license = md5("corp1pass1065712".getBytes("ASCII"));
		assertEquals(Tools.byteArrayToHexString(_license), Util.generateLicense("corp", "1pass", "10657", 1, 2));
		assertEquals(32, Util.generateLicense("corp", "1pass", "10657", 1, 2).length());
	}

	private static byte[] md5(byte[] plain) throws Exception {
		return MessageDigest.getInstance("MD5").digest(plain);
	}

	@Test
	public void copiesHexAndStringsUpToTheFirstZeroByte() throws Exception {
		byte[] _pack = new byte[12];
		// The hex text of "AB\0C" is stored as its four raw bytes from offset 2.
		Util.hexstrcpy(Tools.byteArrayToHexString("AB\0C".getBytes("ASCII")), _pack, 2);
		assertArrayEquals(new byte[] { 'A', 'B', 0, 'C' }, Arrays.copyOfRange(_pack, 2, 6));
		// Both readers stop at the first zero byte, so four bytes from offset 2 yield "AB", and
		// from offset 0 the first byte is zero, giving "".
		assertEquals("AB", Util.strcpy(_pack, 2, 4));
		assertEquals("AB", Util.fromBytes(_pack, 2, 4));
		assertEquals("", Util.strcpy(_pack, 0, 4));
		Util.copy("13800", _pack, 6);
		// Byte 11 is still zero, so reading six bytes from offset 6 ends at "13800".
		assertEquals("13800", Util.fromBytes(_pack, 6, 6));
	}
}
