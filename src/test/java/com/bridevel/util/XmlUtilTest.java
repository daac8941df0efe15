/*
 * Checks that XmlUtil maps each child name of the root to its elements in document order, whether
 * from a string or a file. It must return null for malformed XML or a childless root, and its main
 * must print the two mobile numbers of its sample.
 */
package com.bridevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String XML = "<r><m>1</m><t>x</t><m>2</m></r>";

	@Test
	public void groupsTheRootsChildrenByName() throws Exception {
		Map<String, List<Element>> _map = XmlUtil.loadXmlFormString(XML);
		assertEquals(2, _map.size());
		// Both m elements sit under one key in document order, though a t element comes between
		// them.
		assertEquals("2", _map.get("m").get(1).getText());
		File _file = tmp.newFile("r.xml");
		FileUtils.writeStringToFile(_file, XML, "UTF-8");
		assertEquals("x", XmlUtil.loadXmlFormFile(_file.getPath()).get("t").get(0).getText());
		assertNull(XmlUtil.loadXmlFormString("<r><m></r>"));
		assertNull(XmlUtil.loadXmlFormString("<r/>"));
	}

	@Test
	public void mainPrintsTheMobilesOfItsSample() throws Exception {
		// System.out is swapped to capture what main prints and restored in finally even if main
		// throws.
		PrintStream _out = System.out;
		ByteArrayOutputStream _printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(_printed, true, "UTF-8"));
		try {
			XmlUtil.main(new String[0]);
		} finally {
			System.setOut(_out);
		}
		// "\r" is removed so either line ending matches.
		assertEquals("13800000001\n13800000002\n", _printed.toString("UTF-8").replace("\r", ""));
	}
}
