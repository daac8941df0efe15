/*
 * Converts between strings and Dates with SimpleDateFormat, using yyyy-MM-dd HH:mm:ss as the
 * default pattern, and offers two calendar helpers that use the default time zone and locale. Each
 * call builds its own formatter, so calls share no formatter state.
 */
package com.bridevel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {
	
	/**
	 * 从字符串到日期的转换
	 * 
	 * @param inDate 传入的时间字符串
	 * @param inFormat 日期格式，为空串时使用yyyy-MM-dd HH:mm:ss
	 * @throws ParseException 抛出
	 */
	public static Date transformDate(String inDate, String inFormat) throws ParseException {
		String _format = "yyyy-MM-dd HH:mm:ss";
		// inFormat must not be null, since equals is called on it; only the empty string selects
		// the default pattern.
		if (!inFormat.equals("")){
			_format = inFormat;
		}
		SimpleDateFormat df = new SimpleDateFormat(_format);
		return df.parse(inDate);
	}
	/**
	 * 从字符串到日期的转换，默认使用yyyy-MM-dd HH:mm:ss格式
	 * 
	 * @param inDate 传入的时间字符串
	 * @throws ParseException 抛出
	 */
	public static Date transformDate(String inDate) throws ParseException{
		String _format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat df = new SimpleDateFormat(_format);
		return df.parse(inDate);
	}
	/**
	 * 时间到字符串的转换
	 * 
	 * @param date 传入的时间
	 * @param inFormat 日期格式
	 */
	public static String transFormString(Date date, String inFormat){
		String _format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat df;
		// A null or empty pattern selects the default; with "yyyyMMdd", for example, the result is
		// eight digits.
		if (inFormat != null && !inFormat.equals("")){
			df = new SimpleDateFormat(inFormat);
		}else{
			df = new SimpleDateFormat(_format);
		}
		return df.format(date);
	}	
    // 两个日期在年内天序号上的差值
    public static int twoDaysOfDistance(Date fDate, Date oDate) {   
        Calendar aCalendar = Calendar.getInstance();   
        aCalendar.setTime(fDate);   
        int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);   
        aCalendar.setTime(oDate);   
        int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);   
        // Only the day-of-year fields are compared, so the years are ignored: from day 365 of one
        // year to day 2 of the next the result is 2 - 365 = -363.
        return day2 - day1;   
    } 
	/**
	 * 返回当月第一天
	 */
    public static Date getThisMonthFirst() {   
        Calendar cal = Calendar.getInstance();
        // Builds midnight on day 1 of the current year and month, dropping the time of day.
        Calendar calfirstday = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),1); 
        return calfirstday.getTime();   
    } 
}
