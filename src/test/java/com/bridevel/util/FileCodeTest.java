/*
 * Writes the same Chinese text as UTF-8 and as GBK and checks that FileCode names each file's
 * charset. The UTF-8 file must give exactly UTF-8. The GBK file may give any name starting with
 * GB, as long as that name decodes the text back unchanged and getFileCode then returns the same
 * name. A missing file gives undefined.
 */
package com.bridevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCodeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String TEXT = "13800138000|您好，本次活动的路线是怎么安排的？请回复短信告诉我们。\n13900139000|谢谢，我不需要。\n";

	@Test
	public void detectsTheCharsetOfATextFile() throws Exception {
		File _utf8 = tmp.newFile("utf8.txt");
		FileUtils.writeStringToFile(_utf8, TEXT, "UTF-8");
		assertEquals("UTF-8", new FileCode().parseFileCode(_utf8.getPath()));

		File _gbk = tmp.newFile("gbk.txt");
		FileUtils.writeStringToFile(_gbk, TEXT, "GBK");
		FileCode _code = new FileCode();
		String _charset = _code.parseFileCode(_gbk.getPath());
		assertTrue(_charset, _charset.startsWith("GB"));
		assertEquals(TEXT, FileUtils.readFileToString(_gbk, _charset));
		assertEquals(_charset, _code.getFileCode());

		assertEquals("undefined", new FileCode().parseFileCode(new File(tmp.getRoot(), "none.txt").getPath()));
	}
}
