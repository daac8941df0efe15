/*
 * A string counts as numeric only if it is non-empty and every character is an ASCII digit, so
 * signs, spaces and points give false.
 */
package com.bridevel.util;

public class NumberUtils {

	/**
	 * 非空且全为数字时返回true
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < '0' || str.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}
}
