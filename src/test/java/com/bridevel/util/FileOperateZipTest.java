/*
 * Tests the zip helpers of FileOperate by listing entry names with ZipFile and by extracting into
 * a temporary folder. Entry names are relative to the zipped folder, and an empty folder becomes a
 * name ending in /. unZip must rebuild the tree and skip entries whose names lead above the output
 * folder.
 */
package com.bridevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileOperateZipTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FileOperate op = new FileOperate();

	private File file(String name, String text) throws Exception {
		File _file = new File(tmp.getRoot(), name);
		FileUtils.writeStringToFile(_file, text, "UTF-8");
		return _file;
	}

	/**
	 * A TreeSet makes the comparison ignore the order in which the entries were written.
	 */
	private static TreeSet<String> entries(File zip) throws Exception {
		TreeSet<String> _names = new TreeSet<String>();
		try (ZipFile _zip = new ZipFile(zip)) {
			for (ZipEntry _entry : java.util.Collections.list(_zip.entries())) {
				_names.add(_entry.getName());
			}
		}
		return _names;
	}

	@Test
	public void zipsAFolderAndUnzipsTheSameTree() throws Exception {
		file("src/a.txt", "a");
		file("src/sub/b.txt", "中文");
		new File(tmp.getRoot(), "src/empty").mkdirs();
		// With a null name the archive is named after the folder, zips/src.zip.
		op.zipFolder(new File(tmp.getRoot(), "src").getPath(), new File(tmp.getRoot(), "zips").getPath(), null);
		File _zip = new File(tmp.getRoot(), "zips/src.zip");
		assertEquals(new TreeSet<String>(Arrays.asList("a.txt", "sub/b.txt", "empty/")), entries(_zip));

		File _out = new File(tmp.getRoot(), "out");
		op.unZip(_zip.getPath(), _out.getPath());
		assertEquals("a", FileUtils.readFileToString(new File(_out, "a.txt"), "UTF-8"));
		assertEquals("中文", FileUtils.readFileToString(new File(_out, "sub/b.txt"), "UTF-8"));
		assertTrue(new File(_out, "empty").isDirectory());
	}

	@Test
	public void zipsOneFileAndListsOfFiles() throws Exception {
		File _a = file("src/a.txt", "a");
		File _b = file("src/sub/b.txt", "b");
		// An empty or null name takes the file's name with its extension replaced, so a.txt
		// becomes a.zip and README, which has no dot, becomes README.zip.
		op.zipFile(_a.getPath(), tmp.getRoot().getPath(), "");
		assertEquals(new TreeSet<String>(Arrays.asList("a.txt")), entries(new File(tmp.getRoot(), "a.zip")));
		op.zipFile(file("README", "r").getPath(), tmp.getRoot().getPath(), null);
		assertEquals(new TreeSet<String>(Arrays.asList("README")), entries(new File(tmp.getRoot(), "README.zip")));

		File _flat = new File(tmp.getRoot(), "flat.zip");
		// The form that takes one list stores only each file's name, so sub/b.txt becomes b.txt.
		op.zipFileList(Arrays.asList(_a, _b), _flat.getPath());
		assertEquals(new TreeSet<String>(Arrays.asList("a.txt", "b.txt")), entries(_flat));

		file("src/old.zip", "");
		List<File> _files = new ArrayList<File>();
		List<String> _paths = new ArrayList<String>();
		// getFilesFolder fills the two lists in step with files and their relative paths; old.zip
		// is left out, as the expected entries show.
		FileOperate.getFilesFolder("src", new File(tmp.getRoot(), "src").getPath(), _files, _paths);
		File _tree = new File(tmp.getRoot(), "tree.zip");
		op.zipFileList(_files, _paths, _tree.getPath());
		assertEquals(new TreeSet<String>(Arrays.asList("a.txt", "sub/b.txt")), entries(_tree));
	}

	@Test
	public void unzipSkipsEntriesOutsideTheOutputFolder() throws Exception {
		File _zip = new File(tmp.getRoot(), "evil.zip");
		try (ZipOutputStream _out = new ZipOutputStream(new FileOutputStream(_zip))) {
			// Two entries go one level up with ../, one a file and one a folder, around one normal
			// entry; folder entries get no data.
			for (String _name : new String[] { "../evil.txt", "ok.txt", "../up/" }) {
				_out.putNextEntry(new ZipEntry(_name));
				_out.write(_name.endsWith("/") ? new byte[0] : "x".getBytes("ASCII"));
				_out.closeEntry();
			}
		}
		// Extracting into out/in means a ../ entry would land in out, which is where the
		// assertions look.
		File _dir = new File(tmp.getRoot(), "out/in");
		op.unZip(_zip.getPath(), _dir.getPath());
		assertTrue(new File(_dir, "ok.txt").isFile());
		assertFalse(new File(tmp.getRoot(), "out/evil.txt").exists());
		assertFalse(new File(tmp.getRoot(), "out/up").exists());
	}
}
