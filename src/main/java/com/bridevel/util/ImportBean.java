/*
 * Holds one imported row: its column values, an error message, and the numbers of the columns at
 * fault.
 */
package com.bridevel.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入的一行数据
 */
public class ImportBean {

	/**
	 * 各列的数据
	 */
	private String[] data;

	/**
	 * 错误提示信息
	 */
	private String errorMsg;

	/**
	 * 出错的列号
	 */
	private List<Integer> columns = new ArrayList<Integer>();

	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Returns the list itself, not a copy, so adding to it changes this row's error columns; it
	 * starts empty rather than null.
	 */
	public List<Integer> getColumns() {
		return columns;
	}

	public void setColumns(List<Integer> columns) {
		this.columns = columns;
	}
}
