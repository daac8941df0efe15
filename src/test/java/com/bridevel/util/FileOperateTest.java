/*
 * Tests FileOperate on files in a JUnit temporary folder: writing and reading text, copying and
 * moving files and folder trees, sorting files, splitting paths, and guessing a charset from
 * bytes. Each test creates the files it uses, so every expected value follows from the calls
 * shown.
 */
package com.bridevel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileOperateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FileOperate op = new FileOperate();

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void writesAndReadsFiles() throws Exception {
		// The two writes append: readFile drops the line breaks and gives abc, and the separator
		// form puts | after each of the three lines.
		op.writeFile(path("a.txt"), "a\nb");
		op.writeFile(path("a.txt"), "c");
		assertEquals("abc", op.readFile(path("a.txt")));
		assertEquals("a|b|c|", op.readFile(path("a.txt"), "|"));

		op.writeFile(path("gbk.txt"), "old");
		// The form that takes an encoding replaces the earlier old, and readFileWithEncoding ends
		// every line with \r\n, the last one included.
		op.writeFile(path("gbk.txt"), "中文\n短信", "GBK");
		assertEquals("中文\r\n短信\r\n", op.readFileWithEncoding(path("gbk.txt"), "GBK"));
		assertTrue(op.isExistFile(path("gbk.txt")));
		assertTrue(op.deleteFile(path("gbk.txt")));
		// The second delete returns false because the file is already gone.
		assertFalse(op.deleteFile(path("gbk.txt")));
	}

	@Test
	public void copiesAndMovesFiles() throws Exception {
		FileUtils.writeStringToFile(new File(path("src.txt")), "new", "UTF-8");
		File _dest = new File(path("out/dest.txt"));
		// The second argument is the destination folder. With the last flag false an existing
		// dest.txt is kept, and with true it is overwritten.
		op.copyFile(path("src.txt"), path("out"), _dest.getPath(), false);
		assertEquals("new", FileUtils.readFileToString(_dest, "UTF-8"));
		FileUtils.writeStringToFile(_dest, "old", "UTF-8");
		op.copyFile(path("src.txt"), path("out"), _dest.getPath(), false);
		assertEquals("old", FileUtils.readFileToString(_dest, "UTF-8"));
		op.copyFile(path("src.txt"), path("out"), _dest.getPath(), true);
		assertEquals("new", FileUtils.readFileToString(_dest, "UTF-8"));

		// moveFile creates the moved folder, returns true and leaves no source file.
		assertTrue(op.moveFile(path("src.txt"), path("moved"), path("moved/m.txt")));
		assertFalse(new File(path("src.txt")).exists());
		assertEquals("new", FileUtils.readFileToString(new File(path("moved/m.txt")), "UTF-8"));
	}

	@Test
	public void copiesMovesAndDeletesAFolderTree() throws Exception {
		FileUtils.writeStringToFile(new File(path("tree/a.txt")), "a", "UTF-8");
		FileUtils.writeStringToFile(new File(path("tree/sub/b.txt")), "b", "UTF-8");
		op.copyFolder(path("tree"), path("copy"), false);
		assertEquals("b", FileUtils.readFileToString(new File(path("copy/sub/b.txt")), "UTF-8"));
		op.moveFolder(path("copy"), path("moved"));
		assertFalse(new File(path("copy")).exists());
		assertEquals("a", FileUtils.readFileToString(new File(path("moved/a.txt")), "UTF-8"));
		// deleteAllFiles empties the folder but keeps it, so list() gives an empty array rather
		// than null.
		op.deleteAllFiles(path("moved"));
		assertEquals(0, new File(path("moved")).list().length);
		op.deleteFolder(path("tree"));
		assertFalse(new File(path("tree")).exists());

		// c.txt cannot be copied over a folder of that name, so the source folder stays
		FileUtils.writeStringToFile(new File(path("keep/c.txt")), "c", "UTF-8");
		new File(path("taken/c.txt")).mkdirs();
		op.moveFolder(path("keep"), path("taken"));
		assertEquals("c", FileUtils.readFileToString(new File(path("keep/c.txt")), "UTF-8"));
	}

	@Test
	public void sortsFilesByNameDateOrSize() throws Exception {
		File _b = tmp.newFile("b");
		File _a = tmp.newFile("a");
		File _c = tmp.newFile("c");
		FileUtils.writeStringToFile(_a, "aaa", "UTF-8");
		FileUtils.writeStringToFile(_b, "b", "UTF-8");
		FileUtils.writeStringToFile(_c, "cc", "UTF-8");
		// The times are set so that date order b, c, a differs from name order a, b, c; the sizes
		// of 1, 2 and 3 bytes give the same b, c, a order as the dates.
		_a.setLastModified(3000000000000L);
		_b.setLastModified(1000000000000L);
		_c.setLastModified(2000000000000L);
		File[] _files = { _b, _a, _c };
		assertArrayEquals(new File[] { _a, _b, _c }, FileOperate.sortFile(_files, "name", true));
		assertArrayEquals(new File[] { _c, _b, _a }, FileOperate.sortFile(_files, "name", false));
		assertArrayEquals(new File[] { _b, _c, _a }, FileOperate.sortFile(_files, "date", true));
		assertArrayEquals(new File[] { _a, _c, _b }, FileOperate.sortFile(_files, "date", false));
		assertArrayEquals(new File[] { _b, _c, _a }, FileOperate.sortFile(_files, "size", true));
		assertArrayEquals(new File[] { _a, _c, _b }, FileOperate.sortFile(_files, "size", false));
	}

	@Test
	public void splitsPaths() {
		// The suffix comes after the last dot in the name part only, so the dot in dir.v1 is
		// ignored; a name whose only dot is its first character has no suffix.
		assertEquals("txt", op.getFileSuffix("dir.v1/a.txt"));
		assertEquals("", op.getFileSuffix(".bashrc"));
		// getFileDirectory treats both / and \ as separators and keeps the trailing one.
		assertEquals("a/b\\", op.getFileDirectory("a/b\\c.txt"));
		assertEquals("/", op.getFileDirectory("/b.txt"));
		assertEquals("b.txt", op.getFileName("/a/b.txt"));
		assertEquals("b.txt", op.getFileName("/b.txt"));
		assertEquals("b.txt", op.getFileName("b.txt"));
	}

	@Test
	public void guessesTheCharsetFromBomOrBytes() throws Exception {
		// A UTF-8 or UTF-16LE byte order mark decides the charset. Without one, valid UTF-8
		// multibyte text gives UTF-8, and GBK bytes or an empty file give GBK.
		assertEquals("UTF-8", charsetOf(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a' }));
		assertEquals("UTF-16LE", charsetOf(new byte[] { (byte) 0xFF, (byte) 0xFE, 'a', 0 }));
		assertEquals("UTF-8", charsetOf("abc中文".getBytes("UTF-8")));
		assertEquals("GBK", charsetOf("abc中文".getBytes("GBK")));
		assertEquals("GBK", charsetOf(new byte[0]));
	}

	private String charsetOf(byte[] bytes) throws Exception {
		File _file = tmp.newFile();
		FileUtils.writeByteArrayToFile(_file, bytes);
		return FileOperate.getCharset(_file);
	}
}
