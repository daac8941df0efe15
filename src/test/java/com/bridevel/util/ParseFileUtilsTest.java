/*
 * Checks ParseFileUtils by writing small spreadsheets and text files into a temporary folder,
 * parsing them back, and comparing each ImportBean's data array in its Arrays.toString form. The
 * xls helper builds .xls input with jxl, and the xlsx test builds its input with POI. The beans
 * helper builds ImportBean lists for the error writers and exporters, whose output is read back
 * with jxl or as GBK text. The expected results fix which rows are skipped and how blank, padded,
 * date and numeric cells come back. They also require that a sheet whose width differs from the
 * given column count is refused with one fixed message.
 */
package com.bridevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.io.FileUtils;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParseFileUtilsTest {

	/**
	 * The rule gives each test a fresh folder that is deleted afterwards, so fixed names such as
	 * in.xls don't clash between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Header titles for the error and export writers; checkErrorSheet expects them in the first
	 * row, followed by one extra message column.
	 */
	private static final String[] TITLES = { "手机号", "内容" };

	/**
	 * An .xls of one sheet: cells split on ",", an empty one left out, DATE a date cell.
	 */
	private File xls(String... rows) throws Exception {
		// newFile fails when the name already exists, so xls can be called only once per test.
		File _file = tmp.newFile("in.xls");
		WritableWorkbook _wb = Workbook.createWorkbook(_file);
		WritableSheet _sheet = _wb.createSheet("sheet1", 0);
		for (int i = 0; i < rows.length; i++) {
			// An empty row string splits to one empty string, which the length check skips,
			// leaving that sheet row blank; " , " instead writes two labels holding a single space
			// each.
			String[] _cells = rows[i].split(",");
			for (int j = 0; j < _cells.length; j++) {
				if (_cells[j].equals("DATE")) {
					// noon of 2014-08-01 (GMT), the same day in any zone
					_sheet.addCell(new DateTime(j, i, new Date(1406894400000L)));
				} else if (_cells[j].length() > 0) {
					_sheet.addCell(new Label(j, i, _cells[j]));
				}
			}
		}
		// Nothing reaches the file until write, and close must follow before the parser opens it.
		_wb.write();
		_wb.close();
		return _file;
	}

	/**
	 * Renders a null cell as "null" and an empty string as nothing between commas, e.g.
	 * "[13900139000, , ]", so the expected lists show both cases apart.
	 */
	private static List<String> rows(List<ImportBean> beans) {
		List<String> _rows = new ArrayList<String>();
		for (ImportBean _bean : beans) {
			_rows.add(Arrays.toString(_bean.getData()));
		}
		return _rows;
	}

	/**
	 * Every bean gets the same error message, which checkErrorSheet expects in the third column of
	 * each data row.
	 */
	private static List<ImportBean> beans(String... rows) {
		List<ImportBean> _beans = new ArrayList<ImportBean>();
		for (String _row : rows) {
			ImportBean _bean = new ImportBean();
			_bean.setData(_row.split(","));
			_bean.setErrorMsg("错误手机号");
			_beans.add(_bean);
		}
		return _beans;
	}

	@Test
	public void importsRowsOfAnXls() throws Exception {
		File _file = xls("phone,name,day", "13800138000,张三,DATE", "13900139000,,x", " 13700137000 ,李四,y");
		// parseExcel starts after the header; only its second and third rows are compared, showing
		// a missing cell comes back null and a padded phone trimmed.
		assertEquals(Arrays.asList("[13900139000, null, x]", "[13700137000, 李四, y]"),
				rows(ParseFileUtils.parseExcel(_file, 3)).subList(1, 3));
		// parseExcelFromZero keeps the header, renders the date cell in this fixed text form, and
		// is expected to leave out the row with the missing middle cell.
		assertEquals(Arrays.asList("[phone, name, day]", "[13800138000, 张三, 2014年08月01日]", "[13700137000, 李四, y]"),
				rows(ParseFileUtils.parseExcelFromZero(_file, 3)));
		// Widths 2 and 4 both differ from the three-column header; fail throws an AssertionError,
		// which the catch of Exception does not take, so a parse that succeeds still fails the
		// test.
		for (int _wrong : new int[] { 2, 4 }) {
			try {
				ParseFileUtils.parseExcel(_file, _wrong);
				fail("a sheet of the wrong width is read");
			} catch (Exception expected) {
				assertEquals("导入文件模板格式错误", expected.getMessage());
			}
		}
	}

	@Test
	public void readsTheRowsAfterABlankRowOfAnXls() throws Exception {
		File _file = xls("phone,name", "13800138000,张三", "", "13900139000,李四", " , ");
		// parseExcel keeps the blank row as [null, null], still reads the row after it, and
		// returns nothing for the last row of spaces.
		assertEquals(Arrays.asList("[13800138000, 张三]", "[null, null]", "[13900139000, 李四]"),
				rows(ParseFileUtils.parseExcel(_file, 2)));
		// parseExcelFromZero drops the blank row instead of returning nulls for it.
		assertEquals(Arrays.asList("[phone, name]", "[13800138000, 张三]", "[13900139000, 李四]"),
				rows(ParseFileUtils.parseExcelFromZero(_file, 2)));
	}

	@Test
	public void importsStringsAndNumbersOfAnXlsxAsText() throws Exception {
		File _file = tmp.newFile("in.xlsx");
		XSSFWorkbook _wb = new XSSFWorkbook();
		XSSFRow _title = _wb.createSheet().createRow(0);
		for (int i = 0; i < 4; i++) {
			_title.createCell(i).setCellValue("t" + i);
		}
		// Row 1 is never created; the single expected bean shows that a missing row yields no
		// bean.
		XSSFRow _row = _wb.getSheetAt(0).createRow(2);
		// Expected back as "13800138000", so a whole double must come out without a decimal point
		// or exponent.
		_row.createCell(0).setCellValue(13800138000.0);
		_row.createCell(1).setCellValue("张三");
		_row.createCell(2).setCellValue(12.25);
		// A boolean cell is expected as null, unlike the string and numeric cells.
		_row.createCell(3).setCellValue(true);
		// a cell beyond the header's columns is left out
		_row.createCell(4).setCellValue("备注");
		try (FileOutputStream _out = new FileOutputStream(_file)) {
			_wb.write(_out);
		}
		assertEquals(Arrays.asList("[13800138000, 张三, 12.25, null]"), rows(ParseFileUtils.parseExcel2007(_file, 4)));
		try {
			ParseFileUtils.parseExcel2007(_file, 3);
			fail("a sheet of the wrong width is read");
		} catch (Exception expected) {
			// Unlike parseExcel, parseExcel2007 carries the format message on the cause of the
			// exception it throws.
			assertEquals("导入文件模板格式错误", expected.getCause().getMessage());
		}
	}

	@Test
	public void importsPipeSeparatedText() throws Exception {
		File _file = tmp.newFile("in.txt");
		// Starts with a byte order mark and holds a blank line, empty fields and a four-field
		// line.
		FileUtils.writeStringToFile(_file, "\uFEFF13800138000|您好，请回复短信\n\n13900139000||\n1|2|3|4\n", "UTF-8");
		// With a count of 3: the mark is not in the first field, the blank line is skipped,
		// missing fields become empty strings and the fourth field is cut off.
		assertEquals(Arrays.asList("[13800138000, 您好，请回复短信, ]", "[13900139000, , ]", "[1, 2, 3]"),
				rows(ParseFileUtils.parseTxt(_file, 3)));
		// Without a count, trailing empty fields vanish as with String.split, so "13900139000||"
		// gives one field.
		assertEquals(Arrays.asList("[13800138000, 您好，请回复短信]", "[13900139000]", "[1, 2, 3, 4]"),
				rows(ParseFileUtils.parseTxt(_file)));
	}

	@Test
	public void writesErrorRowsWithTheirMessage() throws Exception {
		List<ImportBean> _errors = beans("1380013800,短", "abc,长");
		// Marks column 0 of the second bean; the sheet contents checked afterwards stay the same
		// for it.
		_errors.get(1).getColumns().add(0);
		File _dir = tmp.newFolder("errors");
		ParseFileUtils.writeErrorBeanToExcel(_errors, _dir.getPath(), "named", TITLES);
		checkErrorSheet(new File(_dir, "named.xls"));
		// returnExcelFileName returns the path of the file it writes, which is read back here.
		checkErrorSheet(new File(ParseFileUtils.returnExcelFileName(_errors, _dir.getPath(), TITLES)));
		File _other = tmp.newFolder("other");
		// The folder is new and empty, so listFiles()[0] is the one file this unnamed write
		// creates.
		ParseFileUtils.writeErrorBeanToExcel(_errors, _other.getPath(), TITLES);
		checkErrorSheet(_other.listFiles()[0]);
	}

	private static void checkErrorSheet(File file) throws Exception {
		Workbook _wb = Workbook.getWorkbook(file);
		Sheet _sheet = _wb.getSheet(0);
		// One title row plus one row per bean.
		assertEquals(3, _sheet.getRows());
		for (int i = 0; i < 3; i++) {
			String[] _expected = new String[] { "手机号,内容,错误提示信息", "1380013800,短,错误手机号", "abc,长,错误手机号" }[i].split(",");
			for (int j = 0; j < 3; j++) {
				assertEquals(_expected[j], _sheet.getCell(j, i).getContents());
			}
		}
		_wb.close();
	}

	@Test
	public void exportsRowsToXlsAndGbkCsv() throws Exception {
		File _xls = tmp.newFile("out.xls");
		// Read back with parseExcel, which skips the title row, leaving only the two beans.
		ParseFileUtils.exportBeanToExcel(beans("13800138000,中文", "13900139000,x"), _xls, TITLES);
		assertEquals(Arrays.asList("[13800138000, 中文]", "[13900139000, x]"), rows(ParseFileUtils.parseExcel(_xls, 2)));

		// Plain new File rather than newFile, so exportBeanToCsv itself creates the file.
		File _csv = new File(tmp.getRoot(), "out.csv");
		List<ImportBean> _rows = beans("13800138000,说\"好\"");
		// The null cell is expected as an empty quoted field.
		_rows.get(0).getData()[1] = null;
		_rows.addAll(beans("13900139000,说\"好\""));
		ParseFileUtils.exportBeanToCsv(_rows, _csv, "手机号,内容");
		// The header line is written as given, each field is quoted and inner quotes are doubled;
		// "\r" is removed so either line ending matches.
		assertEquals("手机号,内容\n\"13800138000\",\"\"\n\"13900139000\",\"说\"\"好\"\"\"\n",
				FileUtils.readFileToString(_csv, "GBK").replace("\r", ""));
	}
}
