/*
 * Checks DateUtil parsing and formatting with the default yyyy-MM-dd HH:mm:ss pattern, which is
 * used when the pattern is null or empty. It also checks day distances and the first moment of the
 * current month.
 */
package com.bridevel.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void parsesAndFormatsWithTheDefaultOrAGivenPattern() throws Exception {
		Date _date = DateUtil.transformDate("2014-08-01 12:30:05");
		assertEquals(_date, DateUtil.transformDate("2014-08-01 12:30:05", ""));
		assertEquals("2014-08-01 12:30:05", DateUtil.transFormString(_date, null));
		assertEquals("2014-08-01 12:30:05", DateUtil.transFormString(_date, ""));
		assertEquals("20140801", DateUtil.transFormString(_date, "yyyyMMdd"));
		assertEquals("2014-08-01 00:00:00",
				DateUtil.transFormString(DateUtil.transformDate("20140801", "yyyyMMdd"), null));
	}

	@Test
	public void countsDaysAndFindsTheFirstOfTheMonth() throws Exception {
		// 23:00 on the 1st to 01:00 on the 3rd is 26 hours but counts as 2, so the distance
		// follows calendar dates, not 24-hour spans; a later first date gives a negative count,
		// -31 from September 1 back to August 1.
		assertEquals(2, DateUtil.twoDaysOfDistance(DateUtil.transformDate("2014-08-01 23:00:00"),
				DateUtil.transformDate("2014-08-03 01:00:00")));
		assertEquals(-31, DateUtil.twoDaysOfDistance(DateUtil.transformDate("2014-09-01 00:00:00"),
				DateUtil.transformDate("2014-08-01 00:00:00")));
		Calendar _first = Calendar.getInstance();
		_first.setTime(DateUtil.getThisMonthFirst());
		Calendar _now = Calendar.getInstance();
		assertEquals(_now.get(Calendar.MONTH), _first.get(Calendar.MONTH));
		assertEquals(1, _first.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, _first.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, _first.get(Calendar.MINUTE));
	}
}
