/*
 * Carries the outcome of one import: a result string beside the SUCCESS and FAIL constants, the
 * beans that passed, the beans that failed, and a count of repeated entries.
 */
package com.bridevel.util;

import java.util.List;

public class ParseResult {
	
	public static String SUCCESS = "success";
	
	public static String FAIL = "fail";
	
	/**
	 * 执行结果，成功或者失败
	 */
	private String result;
	
	/**
	 * 成功数据
	 */
	private List<ImportBean> successBeans;
	
	/**
	 * 失败数据
	 */
	private List<ImportBean> failBeans;
	
	/**
	 * 重复数据
	 */
	private int repeatBeans;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<ImportBean> getSuccessBeans() {
		return successBeans;
	}

	public void setSuccessBeans(List<ImportBean> successBeans) {
		this.successBeans = successBeans;
	}

	public List<ImportBean> getFailBeans() {
		return failBeans;
	}

	public void setFailBeans(List<ImportBean> failBeans) {
		this.failBeans = failBeans;
	}

	/**
	 * Unlike the two list getters this returns a count, which reads 0 until set.
	 */
	public int getRepeatBeans() {
		return repeatBeans;
	}

	public void setRepeatBeans(int repeatBeans) {
		this.repeatBeans = repeatBeans;
	}
	
	
}
