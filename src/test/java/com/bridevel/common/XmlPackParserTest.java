/*
 * Pins the rules of XmlPackParser on short tag strings: decode gives the text between a tag pair
 * or "" when the pair is absent, and decodeInt trims the text and gives -1 when absent. decodeDate
 * reads yyyyMMddHHmm and gives null for shorter text, decodeBool is true for TRUE and false for
 * other text, and check reports whether the tag exists.
 */
package com.bridevel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class XmlPackParserTest {

	@Test
	public void readsTheFieldsOfAPacket() throws Exception {
		XmlPackParser _parser = new XmlPackParser(
				"<pack><id> 42 </id><time>201408011230</time><ok>TRUE</ok><bad>2014</bad><msg>hi</msg></pack>");
		assertEquals("hi", _parser.decode("msg"));
		assertEquals(42, _parser.decodeInt("id"));
		assertEquals(-1, _parser.decodeInt("none"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2014-08-01 12:30"), _parser.decodeDate("time"));
		assertNull(_parser.decodeDate("bad"));
		assertTrue(_parser.decodeBool("ok"));
		assertFalse(_parser.decodeBool("msg"));
		assertTrue(_parser.check("msg"));
		assertFalse(_parser.check("none"));
	}

	@Test
	public void fromIndexLooksOnlyAtTagsAfterIt() {
		// "<a>1</a>" takes indices 0 to 7, so the second <a> starts at 8: a fromIndex of 8 finds
		// it, and 9 finds nothing, giving "" and false.
		XmlPackParser _parser = new XmlPackParser("<a>1</a><a>2</a>");
		assertEquals("1", _parser.decode("a", 0));
		assertEquals("2", _parser.decode("a", 8));
		assertEquals(2, _parser.decodeInt("a", 8));
		assertTrue(_parser.check("a", 8));
		assertFalse(_parser.check("a", 9));
		assertEquals("", _parser.decode("a", 9));
	}

	@Test
	public void aFieldWithoutItsOpeningTagIsAbsent() {
		// A closing </a> without its opening tag must not count as a field, in both the plain and
		// the fromIndex forms.
		XmlPackParser _parser = new XmlPackParser("<b>1234</b></a>");
		assertEquals("", _parser.decode("a"));
		assertFalse(_parser.check("a"));
		assertEquals("", _parser.decode("a", 0));
		assertFalse(_parser.check("a", 0));
		assertEquals("1234", _parser.decode("b"));
	}
}
