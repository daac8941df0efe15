/*
 * Checks that MmsPathUtil builds base/yyyyMMdd/id[/sub] folders dated today, counts their size and
 * lists their files. It also checks that the deprecated MmsPachUtil twin gives identical paths,
 * sizes and lists.
 */
package com.bridevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

@SuppressWarnings("deprecation")
public class MmsPathUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Joined lists are compared as sets because these tests do not fix the order of the files in
	 * the joined string.
	 */
	private static HashSet<String> split(String joined, String regex) {
		return new HashSet<String>(Arrays.asList(joined.split(regex)));
	}

	@Test
	public void buildsDatedFoldersAndListsTheirContent() throws Exception {
		String _base = tmp.getRoot().getPath();
		String _today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String _path = MmsPathUtil.buildPath(_base, "42");
		assertEquals(_base + File.separator + _today + File.separator + "42", _path);
		assertTrue(new File(_path).isDirectory());
		String _product = MmsPathUtil.buildPath(_base, "42", "7");
		assertEquals(_path + File.separator + "7", _product);
		assertTrue(new File(_product).isDirectory());
		// An empty folder gives null, not an empty string.
		assertNull(MmsPathUtil.buildMmsContent(_product));

		FileUtils.writeByteArrayToFile(new File(_product, "a.jpg"), new byte[1500]);
		FileUtils.writeByteArrayToFile(new File(_product, "b.txt"), new byte[600]);
		// Files of 1500 and 600 bytes, 2100 in all, are expected to count as 2.
		assertEquals(2, MmsPathUtil.countMmsSize(_product));
		assertEquals(split("a.jpg|b.txt", "\\|"), split(MmsPathUtil.buildMmsContent(_product), "\\|"));

		// The three-argument form descends into sub and joins with commas each path under the
		// product folder, prefixed with pic/; a missing folder gives null.
		FileUtils.writeByteArrayToFile(new File(_product, "sub/c.gif"), new byte[1]);
		assertEquals(split("pic/a.jpg,pic/b.txt,pic/sub/c.gif", ","),
				split(MmsPathUtil.buildMmsContent(_product, "pic", _product), ","));
		assertNull(MmsPathUtil.buildMmsContent(_path + File.separator + "none", "pic", ""));
	}

	@Test
	public void theDeprecatedTwinsGiveTheSameResults() throws Exception {
		String _base = tmp.getRoot().getPath();
		String _path = MmsPachUtil.buildPach(_base, "42", "7");
		assertEquals(MmsPathUtil.buildPath(_base, "42", "7"), _path);
		// The two-argument buildPach gives the parent of the three-argument path, which is the
		// dated id folder.
		assertEquals(new File(_path).getParent(), MmsPathUtil.buildPach(_base, "42"));
		FileUtils.writeByteArrayToFile(new File(_path, "a.jpg"), new byte[2048]);
		assertEquals(2, MmsPachUtil.countMmsSize(_path));
		assertEquals("a.jpg", MmsPachUtil.buildMmsContent(_path));
		assertEquals("pic/a.jpg", MmsPachUtil.buildMmsContent(_path, "pic", _path));
	}
}
