/*
 * Reads import data from .xls workbooks (through jxl), .xlsx workbooks (through Apache POI) and
 * pipe-delimited text files into lists of ImportBean, one row per bean as a String array. It also
 * writes beans back out as .xls sheets or as a GBK CSV. The spreadsheet readers reject a sheet
 * whose width differs from the expected column count, and getRealRows bounds the .xls readers so
 * trailing blank rows yield no beans. The error writers color the columns listed by getColumns red
 * and add getErrorMsg in an extra last column. exportBeanToExcel splits large lists over several
 * sheets through printExcel.
 */
package com.bridevel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Holds only static methods and the shared logger, so nothing is kept between calls.
 */
public class ParseFileUtils {

	private static final Logger logger = Logger.getLogger(ParseFileUtils.class);
	/**
	 * 解析excel03文件
	 * 
	 * @param file
	 * @param column
	 * @return
	 */
	public static List<ImportBean> parseExcelFromZero(File file,int column) throws Exception {
		/**** jxl方式,只支持后缀名为.xls的 ****/
		Workbook wk = null;
		// Reads rows from index 0, so a header row comes back as a bean too. A row is kept only
		// when all its cells are non-blank, because one blank cell skips the whole row through the
		// labeled continue. Date cells are reformatted and other cells give their trimmed text.
		ImportBean bean = null;
		List<ImportBean> beans = new ArrayList<ImportBean>();
		wk = Workbook.getWorkbook(file);
		Sheet sheets[] = wk.getSheets();
		Cell[] cells = null;
		for (int x = 0; x < sheets.length; x++) {// 多sheet遍历
			Sheet sheet = sheets[x];
			if (sheet.getColumns() == 0) {
				continue;
			}
			// Requiring the sheet width to equal column is what keeps each cell index i within
			// data.
			if (sheet.getColumns() > 0 && sheet.getColumns() != column) {
				throw new Exception("导入文件模板格式错误");
			}
			// The bound from getRealRows leaves out only the blank rows after the last data row.
			int row = getRealRows(sheet);
			String[] data = null;
			rows: for (int j = 0; j < row; j++) {
				data = new String[column];
				cells = sheet.getRow(j);
				// A row with no cells produces no bean here, unlike parseExcel, which adds a bean
				// of nulls.
				if (cells.length > 0) {
					for (int i = 0; i < cells.length; i++) {
						// 含空单元格的行整行跳过
						if(!StringUtils.isNotBlank(cells[i].getContents())){
							continue rows;
						}
						 if (cells[i].getType().equals(CellType.DATE)) {
						 DateCell dateCell = (DateCell) cells[i];
						 Date date = dateCell.getDate();
						 // Only cells of jxl's DATE type are reformatted; a date typed as text
						 // keeps its text.
						 data[i] = new SimpleDateFormat("yyyy年MM月dd日").format(date).trim();
						 } else {
							 data[i] = cells[i].getContents().trim();
						 }
					}
					bean = new ImportBean();
					bean.setData(data);
					beans.add(bean);
				}
			}
		}
		wk.close();
		return beans;
	}

	/**
	 * 解析excel03文件
	 * 
	 * @param file
	 * @param column
	 * @return
	 */
	public static List<ImportBean> parseExcel(File file,int column) throws Exception {
		/**** jxl方式,只支持后缀名为.xls的 ****/
		Workbook wk = null;
		// Treats row 0 as a header and starts at row 1. Every row below getRealRows gives a bean,
		// even an empty one. Blank cells, and cells past a row's last cell, stay null, while
		// non-blank text is trimmed. Dates are not reformatted: every cell type gives its
		// getContents() text.
		ImportBean bean = null;
		List<ImportBean> beans = new ArrayList<ImportBean>();
		wk = Workbook.getWorkbook(file);
		Sheet sheets[] = wk.getSheets();
		Cell[] cells = null;
		for (int x = 0; x < sheets.length; x++) {// 多sheet遍历
			Sheet sheet = sheets[x];
			if (sheet.getColumns() == 0) {
				continue;
			}
			if (sheet.getColumns() > 0 && sheet.getColumns() != column) {
				throw new Exception("导入文件模板格式错误");
			}
			// A sheet holding only a header makes getRealRows return 1, so the loop never runs.
			int row = getRealRows(sheet);
			String[] data = null;
			for (int j = 1; j < row; j++) {
				data = new String[column];
				cells = sheet.getRow(j);
				for (int i = 0; i < cells.length; i++) {
					if(StringUtils.isNotBlank(cells[i].getContents())){
						data[i] = cells[i].getContents().trim();
					}
				}
				bean = new ImportBean();
				bean.setData(data);
				beans.add(bean);
			}
		}
		wk.close();
		return beans;
	}


	/**
	 * 解析excel07文件
	 * 
	 * @param file
	 * @param column
	 * @return
	 */
	public static List<ImportBean> parseExcel2007(File file,
			int column) throws Exception {
		// Treats row 0 as a header; when it exists, its getLastCellNum (one past its last cell
		// index) must equal column. Rows absent from the file are null and skipped. A present row
		// whose cells are all blank, or of other types, still yields a bean of nulls.
		ImportBean bean = null;
		String[] data = null;
		List<ImportBean> beans = new ArrayList<ImportBean>();
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
			XSSFWorkbook xwb = new XSSFWorkbook(inStream);
			for (int numSheet = 0; numSheet < xwb.getNumberOfSheets(); numSheet++) {
				XSSFSheet xSheet = xwb.getSheetAt(numSheet);
				if (xSheet == null) {
					continue;
				}
				// A sheet with no row 0 skips the width check and is still read from row 1.
				if (xSheet.getRow(0) != null) {
					if (xSheet.getRow(0).getLastCellNum() != column) {
						throw new Exception("导入文件模板格式错误");
					}
				}
				// getLastRowNum is a zero-based index, hence the inclusive bound.
				for (int rowNum = 1; rowNum <= xSheet.getLastRowNum(); rowNum++) {
					XSSFRow xRow = xSheet.getRow(rowNum);
					if (xRow == null) {
						continue;
					}
					data = new String[column];
					// Only string and numeric cells are copied. Other cell types leave a null
					// entry.
					// Cells beyond the header's column count are left out.
					for (int cellNum = 0; cellNum < xRow.getLastCellNum() && cellNum < column; cellNum++) {
						XSSFCell xCell = xRow.getCell(cellNum);
						if (xCell != null) {
							if (xCell.getCellType() == XSSFCell.CELL_TYPE_STRING) {
								String value = xCell.getStringCellValue();
								data[cellNum] = value;
							}
							if (xCell.getCellType() == XSSFCell.CELL_TYPE_NUMERIC) {
								double strCell = xCell.getNumericCellValue();
								DecimalFormat formatCell = (DecimalFormat) NumberFormat
										.getPercentInstance();
								// Pattern "0" rounds to a whole number, so 42.0 becomes "42"
								// rather than "42.0".
								formatCell.applyPattern("0");
								String value = formatCell.format(strCell);
								// This is true only when the value has a fraction. Such values keep
								// their digits, written without an exponent: 12.25 gives "12.25".
								if (Double.parseDouble(value) != strCell) {
									value = BigDecimal.valueOf(strCell).toPlainString();
								}
								data[cellNum] = value;
							}
						}
					}
					bean = new ImportBean();
					bean.setData(data);
					beans.add(bean);
				}
			}
		} catch (Exception e) {
			// Every failure, the template-width error included, reaches the caller wrapped here
			// with the original as cause.
			throw new Exception("解析excel2007文件异常",e);
		}finally {
			// A failed close is only logged, so it does not replace the result or the wrapped
			// exception.
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}
		return beans;
	}

	/**
	 * 解析txt文件
	 * 
	 * @param file
	 * @param column
	 * @return
	 */
	public static List<ImportBean> parseTxt(File file,int column) throws Exception {
		// Splits each non-blank line on '|' and returns arrays of exactly column entries: extra
		// fields are dropped and missing ones become "". String.split drops trailing empty fields,
		// and the padding restores them: with column 4, "a|b||" splits to [a, b] and gives [a, b,
		// "", ""].
		List<ImportBean> beans = new ArrayList<ImportBean>();
		try {
			boolean firstLine = true;
			ImportBean bean = null;
			String[] data = null;
			String urlCode = new FileCode().parseFileCode(file.getAbsolutePath());
			List<String> lines = FileUtils.readLines(file,urlCode);
			for(String line : lines) {
				if(firstLine) {
					byte[] utf8BomBytes={(byte)0xEF,(byte)0xBB,(byte)0xBF};
					// The three BOM bytes decode to a single character, so substring(1) removes
					// exactly the mark. Only the first line is checked, even when it is blank.
					if(StringUtils.endsWithIgnoreCase(urlCode, "UTF-8") && line.startsWith(new String(utf8BomBytes, "UTF-8"))) {
						// 去掉UTF-8 BOM
						line = line.substring(1);
					}
					firstLine = false;
				}
				if(StringUtils.isNotBlank(line)){
					String[] data1 = new String[column];
					data = line.split("\\|");
					for(int i=0; i<column; i++) {
						if(i<data.length) {
							data1[i] = data[i];
						}else {
							data1[i] = "";
						}
					}
					bean = new ImportBean();
					bean.setData(data1);
					beans.add(bean);
				}
			}
		} catch(Exception e) {
			// Detection and read errors are wrapped too, keeping the original as cause.
			throw new Exception("解析文本文件异常",e);
		}
		return beans;
	}
	
	/**
	 * 导出错误信息到excel文件
	 * 
	 * @param errorDatas
	 * @param errorPath
	 * @param titles
	 * @throws Exception
	 */
	public static void writeErrorBeanToExcel(List<ImportBean> errorDatas,
			String errorPath, String[] titles) throws Exception {
		// 定义错误文件
		WritableWorkbook wb = null;
		// 定义字体样式
		WritableFont wfTitle = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		// Writes row 0 with the titles plus a message header at column titles.length, then one row
		// per bean from row 1. Fields are red when getColumns contains their index. getErrorMsg
		// goes in red at column datas.length, which falls under the message header only when each
		// data array is as long as titles. The file name carries the current time to the second.
		WritableCellFormat wcfTitle = new WritableCellFormat(wfTitle);
		wcfTitle.setBackground(Colour.GRAY_25);
		wcfTitle.setAlignment(Alignment.CENTRE);
		// 定义字体样式
		WritableFont wfLable = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		WritableCellFormat wcfLable = new WritableCellFormat(wfLable);
		// 定义字体样式
		WritableFont wfLableError = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.RED);
		WritableCellFormat wcfLableError = new WritableCellFormat(wfLableError);
		// 定义文件名以格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String path = errorPath + File.separator + "error_"
				+ dateFormat.format(new Date()) + ".xls";
		// 生成excel工作薄对象
		wb = Workbook.createWorkbook(new File(path));
		// 生成工作表对象
		WritableSheet sheet = wb.createSheet("sheet1", 0);
		// 第一行为标题
		for (int i = 0; i < titles.length; i++) {
			sheet.setColumnView(i, 20);
			sheet.addCell(new Label(i, 0, titles[i], wcfTitle));
		}
		// The message column is 50 wide; the title columns are 20.
		sheet.setColumnView(titles.length, 50);
		sheet.addCell(new Label(titles.length, 0, "错误提示信息", wcfTitle));
		ImportBean bean = null;
		for (int i = 1; i <= errorDatas.size(); i++) {
			String[] datas = errorDatas.get(i - 1).getData();
			for (int j = 0; j <= datas.length; j++) {
				Label label = null;
				bean = errorDatas.get(i - 1);
				if (j == datas.length) {
					label = new Label(j, i, bean.getErrorMsg(), wcfLableError);
				} else if (bean.getColumns().contains(j)) {
					label = new Label(j, i, datas[j], wcfLableError);
				} else {
					label = new Label(j, i, datas[j], wcfLable);
				}
				sheet.addCell(label);
			}
		}
		wb.write();
		wb.close();
	}
	
	/**
	 * 导出错误信息到excel文件
	 * 
	 * @param errorDatas
	 * @param errorPath
	 * @param fileName
	 * @param titles
	 * @throws Exception
	 */
	public static void writeErrorBeanToExcel(List<ImportBean> errorDatas,
			String errorPath,String fileName, String[] titles) throws Exception {
		// 定义错误文件
		WritableWorkbook wb = null;
		// 定义字体样式
		WritableFont wfTitle = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		// Same layout as the timestamped overload, but the path is errorPath plus fileName plus
		// ".xls", so a repeated fileName gives the same path.
		WritableCellFormat wcfTitle = new WritableCellFormat(wfTitle);
		wcfTitle.setBackground(Colour.GRAY_25);
		wcfTitle.setAlignment(Alignment.CENTRE);
		// 定义字体样式
		WritableFont wfLable = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		WritableCellFormat wcfLable = new WritableCellFormat(wfLable);
		// 定义字体样式
		WritableFont wfLableError = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.RED);
		WritableCellFormat wcfLableError = new WritableCellFormat(wfLableError);
		// 定义文件名以格式
		String path = errorPath + File.separator + fileName + ".xls";
		// 生成excel工作薄对象
		wb = Workbook.createWorkbook(new File(path));
		// 生成工作表对象
		WritableSheet sheet = wb.createSheet("sheet1", 0);
		// 第一行为标题
		for (int i = 0; i < titles.length; i++) {
			sheet.setColumnView(i, 20);
			sheet.addCell(new Label(i, 0, titles[i], wcfTitle));
		}
		sheet.setColumnView(titles.length, 50);
		sheet.addCell(new Label(titles.length, 0, "错误提示信息", wcfTitle));
		ImportBean bean = null;
		for (int i = 1; i <= errorDatas.size(); i++) {
			String[] datas = errorDatas.get(i - 1).getData();
			for (int j = 0; j <= datas.length; j++) {
				Label label = null;
				bean = errorDatas.get(i - 1);
				if (j == datas.length) {
					label = new Label(j, i, bean.getErrorMsg(), wcfLableError);
				} else if (bean.getColumns().contains(j)) {
					label = new Label(j, i, datas[j], wcfLableError);
				} else {
					label = new Label(j, i, datas[j], wcfLable);
				}
				sheet.addCell(label);
			}
		}
		wb.write();
		wb.close();
	}

	/**
	 * 导出查询结果到excel中
	 * 
	 * @param errorDatas
	 * @param file
	 * @param titles
	 */
	public static void exportBeanToExcel(List<ImportBean> errorDatas, File file, String[] titles) throws Exception{
		// The chunk is flushed when h reaches each nonzero multiple of 65000, after h's bean is
		// added. With 100,000 beans, sheet1 gets indices 0 to 65000 (65,001 rows) and sheet2 the
		// remaining 34,999. The leftover chunk always gets its own sheet, so an empty list still
		// yields sheet1 with titles only. Each sheet stays under the 65,536-row .xls limit.
		List<ImportBean> errorDatasTemp = new ArrayList<ImportBean>();
		int g=0;
		String sheelName="sheet";
		WritableWorkbook wb=Workbook.createWorkbook(file);
		for(int h=0;h<errorDatas.size();h++){
			errorDatasTemp.add(errorDatas.get(h));
			if(h%65000==0&&h!=0){
				g++;
				String sheelX = sheelName+g;
				// printExcel inserts each sheet at index 0, so later chunks end up before earlier
				// ones in the workbook.
				printExcel(wb, errorDatasTemp, titles, sheelX);
				errorDatasTemp.clear();
			}
		}
		String sheelX = sheelName+(g+1);
		printExcel(wb, errorDatasTemp, titles, sheelX);
		wb.write();
		wb.close();
	}


	/**
	 * 导出查询结果到Csv中
	 * 
	 * @param beanData
	 * @param file
	 * @param title
	 */
	public static void exportBeanToCsv(List<ImportBean> beanData,File file,String title) throws Exception {
		// Appends to file rather than replacing it, all in GBK: the title line first when not
		// blank, then one line per bean. Each field is double-quoted with inner quotes doubled,
		// and null is written as empty, so [ab"c, null] becomes "ab""c","". Bean lines are
		// gathered in memory and written in one call.
		List<String> heads = new ArrayList<String>();
		List<String> datas = new ArrayList<String>();
		try {
			logger.info("Csv文件生成开始，文件名:"+file.getName());
			if(StringUtils.isNotBlank(title)) {
				heads.add(title);
				FileUtils.writeLines(file, "gbk", heads, true);
			}
			StringBuffer sb = new StringBuffer();
			for (ImportBean bean : beanData) {
				String[] data = bean.getData();
				for(int j=0;j<data.length;j++){
					String content = data[j];
					if( null == content ){
						content = "";
					}else if (content.indexOf("\"") >=0 ){
						content = content.replaceAll("\"", "\"\"");
					}
					if( j== (data.length-1)){
						sb.append('"'+content+'"');
					}else{
						sb.append('"'+content+'"'+',');
					}
				}
	            datas.add(sb.toString());
	            data = null;
	            sb.setLength(0);
	        }
			sb=null;
	            FileUtils.writeLines(file, "gbk", datas, true);
	            logger.info("Csv文件生成结束，文件名:"+file.getName());
		} catch (Exception e) {
			// Errors are logged and rethrown, and the title line may already be in the file.
			logger.error("生成Csv文件异常", e);
			throw e;
		} finally {
			heads.clear();
			heads=null;
			datas.clear();
			datas=null;
		}
		
	}
	
	/**
	 * excel导出工具
	 * @param wb
	 * @param errorDatas
	 * @param titles
	 * @param sheelX
	 * @throws WriteException 
	 * @throws IOException 
	 * @throws RowsExceededException 
	 */
	public static void printExcel(WritableWorkbook wb,
			List<ImportBean> errorDatas, String[] titles,String sheelX) throws WriteException, IOException, RowsExceededException{
		// 定义字体样式
				WritableFont wfTitle = new WritableFont(WritableFont.ARIAL, 10,
						WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE,
						Colour.BLACK);
				// Adds a sheet named sheelX at index 0 of wb, with titles in row 0 and each bean's
				// fields from row 1, but no message column. It only adds cells; the caller writes
				// and closes wb.
				WritableCellFormat wcfTitle = new WritableCellFormat(wfTitle);
				wcfTitle.setBackground(Colour.GRAY_25);
				wcfTitle.setAlignment(Alignment.CENTRE);
				// 定义字体样式
				WritableFont wfLable = new WritableFont(WritableFont.ARIAL, 10,
						WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
						Colour.BLACK);
				WritableCellFormat wcfLable = new WritableCellFormat(wfLable);
				// 生成工作表对象
				WritableSheet sheet = wb.createSheet(sheelX, 0);
				// 第一行为标题
				for (int i = 0; i < titles.length; i++) {
					sheet.setColumnView(i, 20);
					sheet.addCell(new Label(i, 0, titles[i], wcfTitle));
				}
				Label label = null;
				for (int i = 1; i <= errorDatas.size(); i++) {
					String[] datas = errorDatas.get(i - 1).getData();
					for (int j = 0; j < datas.length; j++) {					
						label = new Label(j, i, datas[j],
								wcfLable);
						sheet.addCell(label);
					}
				}
	}
	
	/**
	 * 解析txt文件
	 * 
	 * @param file
	 * @return
	 */
	public static List<ImportBean> parseTxt(File file) throws Exception {
		// Same reading and BOM handling as the two-argument parseTxt, but arrays keep split's
		// length: "a|b||" gives [a, b], and lines with different field counts give arrays of
		// different sizes. Failures are thrown unwrapped.
		boolean firstLine = true;
		List<ImportBean> beans = new ArrayList<ImportBean>();
		ImportBean bean = null;
		String[] data = null;
		String urlCode = new FileCode().parseFileCode(file.getAbsolutePath());
		List<String> lines =  FileUtils.readLines(file,urlCode);
		for(String line : lines) {
			if(firstLine) {
				byte[] utf8BomBytes={(byte)0xEF,(byte)0xBB,(byte)0xBF};
				if(StringUtils.endsWithIgnoreCase(urlCode, "UTF-8") && line.startsWith(new String(utf8BomBytes, "UTF-8"))) {
					// 去掉UTF-8 BOM
					line = line.substring(1);
				}
				firstLine = false;
			}
			if(StringUtils.isNotBlank(line)){	
				data = line.split("\\|");
				bean = new ImportBean();
				bean.setData(data);
				beans.add(bean);
			}
		}
		return beans;
	}
	
	/**
	 * 导出错误信息到excel文件返回文件位置
	 * 
	 * @param errorDatas
	 * @param errorPath
	 * @param titles
	 * @throws Exception
	 */
	public static String returnExcelFileName(List<ImportBean> errorDatas,
			String errorPath, String[] titles) throws Exception {
		// 定义错误文件
		WritableWorkbook wb = null;
		// 定义字体样式
		WritableFont wfTitle = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		// Builds the same timestamped error workbook as the three-argument writeErrorBeanToExcel
		// and returns its full path.
		WritableCellFormat wcfTitle = new WritableCellFormat(wfTitle);
		wcfTitle.setBackground(Colour.GRAY_25);
		wcfTitle.setAlignment(Alignment.CENTRE);
		// 定义字体样式
		WritableFont wfLable = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		WritableCellFormat wcfLable = new WritableCellFormat(wfLable);
		// 定义字体样式
		WritableFont wfLableError = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.RED);
		WritableCellFormat wcfLableError = new WritableCellFormat(wfLableError);
		// 定义文件名以格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String path = errorPath + File.separator + "error_"
				+ dateFormat.format(new Date()) + ".xls";
		// 生成excel工作薄对象
		wb = Workbook.createWorkbook(new File(path));
		// 生成工作表对象
		WritableSheet sheet = wb.createSheet("sheet1", 0);
		// 第一行为标题
		for (int i = 0; i < titles.length; i++) {
			sheet.setColumnView(i, 20);
			sheet.addCell(new Label(i, 0, titles[i], wcfTitle));
		}
		sheet.setColumnView(titles.length, 50);
		sheet.addCell(new Label(titles.length, 0, "错误提示信息", wcfTitle));
		ImportBean bean = null;
		for (int i = 1; i <= errorDatas.size(); i++) {
			String[] datas = errorDatas.get(i - 1).getData();
			for (int j = 0; j <= datas.length; j++) {
				Label label = null;
				bean = errorDatas.get(i - 1);
				if (j == datas.length) {
					label = new Label(j, i, bean.getErrorMsg(), wcfLableError);
				} else if (bean.getColumns().contains(j)) {
					label = new Label(j, i, datas[j], wcfLableError);
				} else {
					label = new Label(j, i, datas[j], wcfLable);
				}
				sheet.addCell(label);
			}
		}
		wb.write();
		wb.close();
		return path;
	}
	
	/**
	 * excel文件实际行数
	 * 
	 * @param sheet
	 * @return
	 */
	private static int getRealRows(Sheet sheet) {
		// 实际行数
		int _rsCols = sheet.getColumns(); // 列数
		// Gives the exclusive row bound used by both .xls readers. Row 0 is never tested and
		// always counts, so a sheet whose later rows are all blank returns 1. Both callers skip
		// zero-column sheets first, since with no columns every row would count as blank.
		int _rsRows = sheet.getRows(); // 总行数
		int _afterRows = _rsRows;
		for (int i = 1; i < _rsRows; i++) {
			int _nullCellNum = 0;
			for (int j = 0; j < _rsCols; j++) {
				String val = sheet.getCell(j, i).getContents();
				val = StringUtils.trimToEmpty(val);
				if (StringUtils.isBlank(val)) {
					_nullCellNum++;
				}
			}
			// A row counts as blank only when every cell is empty after trimming. Only the blank
			// rows after the last data row are left out: with 5 rows and row 2 blank, the result is
			// still 5, and with rows 3 and 4 blank it is 3.
			if (_nullCellNum >= _rsCols) { // 整行都没有数据, 不计入
				_afterRows--;
			} else { // 有数据的行, 之前的空行仍要读到
				_afterRows = _rsRows;
			}
		}
		return _afterRows;
	}
}
