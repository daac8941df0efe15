/*
 * Issues time-based sequence values in three forms (an int, the current millisecond, and a long
 * with a per-millisecond counter) and maps an int value back to a date. Each form has its own lock
 * and last-millisecond field, so the forms never block each other and may return values from the
 * same millisecond. The int and millisecond forms wait for the clock to pass the previous call's
 * millisecond. The long form first counts up to a million values within one millisecond.
 * getDateByIntSequence undoes the mapping that IntSequence.hashCode applies.
 */
package com.bridevel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SequenceUtils {

	private SequenceUtils() {
	}

	/**
	 * Remainders modulo this value are folded into an int; its half, 2073600000, divides the
	 * negative results from the positive ones.
	 */
	private static final long CYCLE_INT_SEQUENCE = 4147200000L;
	private static volatile long lastTimeForInt = 0;
	private static volatile long lastTimeForShortLong = 0;
	private static volatile long lastTimeForLong = 0;
	private static volatile int countingForLong = 0;
	private static final int MS_MAX_COUNT_FOR_LONG = 1000 * 1000;

	private static final Object SYN_OBJ_INT = new Object();
	private static final Object SYN_OBJ_SHORT_LONG = new Object();
	private static final Object SYN_OBJ_LONG = new Object();

	public static int getIntSequence() {
		return getIntSequence(false);
	}

	public static int getIntSequence(boolean toSleep) {
		synchronized (SYN_OBJ_INT) {
			long _nowTime = System.currentTimeMillis();
			if (_nowTime == lastTimeForInt) {
				if (toSleep) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException _ie) {
						_ie.printStackTrace();
						Thread.currentThread().interrupt();
					}
					// An interrupted sleep can end within the same millisecond, so wait for the clock.
					while ((_nowTime = System.currentTimeMillis()) == lastTimeForInt) {
					}
				} else {
					while (System.currentTimeMillis() == lastTimeForInt) {
					}
					_nowTime = System.currentTimeMillis();
				}
			}
			lastTimeForInt = _nowTime;

			return new IntSequence(_nowTime).hashCode();
		}
	}

	public static long getShortLongSequence() {
		return getShortLongSequence(false);
	}

	public static long getShortLongSequence(boolean toSleep) {
		synchronized (SYN_OBJ_SHORT_LONG) {
			long _nowTime = System.currentTimeMillis();
			if (_nowTime == lastTimeForShortLong) {
				if (toSleep) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException _ie) {
						_ie.printStackTrace();
						Thread.currentThread().interrupt();
					}
					// An interrupted sleep can end within the same millisecond, so wait for the clock.
					while ((_nowTime = System.currentTimeMillis()) == lastTimeForShortLong) {
					}
				} else {
					while (System.currentTimeMillis() == lastTimeForShortLong) {
					}
					_nowTime = System.currentTimeMillis();
				}
			}
			lastTimeForShortLong = _nowTime;

			return _nowTime;
		}
	}

	public static long getLongSequence() {

		synchronized (SYN_OBJ_LONG) {
			long _nowTime = System.currentTimeMillis();
			if (_nowTime == lastTimeForLong) {
				// After a million values in one millisecond the call spins to the next millisecond
				// and restarts the count at 1.
				if (countingForLong < MS_MAX_COUNT_FOR_LONG) {
					countingForLong++;
				} else {
					while (System.currentTimeMillis() == lastTimeForLong) {
					}
					_nowTime = System.currentTimeMillis();
					countingForLong = 1;
				}
			} else {
				countingForLong = 1;
			}
			lastTimeForLong = _nowTime;

			// Example: at millisecond 1000 the first call returns 1000000000 and the second
			// 1000000001; the count tops out at 1000000, so one millisecond's values stay below
			// the next one's.
			return _nowTime * MS_MAX_COUNT_FOR_LONG + countingForLong - 1;
		}
	}

	static class IntSequence {
		private long lVal;

		public IntSequence(long iLongVal) {
			this.lVal = iLongVal;
		}

		/**
		 * Maps the time value, taken modulo the cycle length, onto the whole int range.
		 */
		@Override
		public int hashCode() {
			int _oVal = 0;
			lVal = lVal % CYCLE_INT_SEQUENCE;
			int _iVal = (int) lVal;
			// Remainders 0..2073599999 map to Integer.MIN_VALUE..-73883649. For larger remainders
			// the int cast and the subtraction both wrap in 32 bits, netting lVal - 1999716352,
			// which is 73883648..Integer.MAX_VALUE.
			if (lVal >= 0 && lVal <= CYCLE_INT_SEQUENCE / 2 - 1) {
				_oVal = Integer.MIN_VALUE + _iVal;
			} else {
				_oVal = _iVal - 1999716352;
			}
			return _oVal;
		}
	}

	/**
	 * Reverses {@link IntSequence#hashCode()} and returns the first matching date
	 * within the given range, or null if none.
	 */
	public static Date getDateByIntSequence(int iIntSequenceVal, Date iStartDate, Date iEndDate) {
		Date _oDate = null;
		long _tempVal = 0;
		// 73883648 is the lowest result of the upper branch, so this undoes the matching branch
		// and yields a remainder in 0..CYCLE_INT_SEQUENCE-1.
		if (iIntSequenceVal >= 73883648) {
			_tempVal = iIntSequenceVal + 1999716352L;
		} else {
			_tempVal = iIntSequenceVal - (long) Integer.MIN_VALUE;
		}
		long _sL = iStartDate.getTime();
		long _eL = iEndDate.getTime();
		// Adds whole cycles until the value lies in range; if it starts past the end, or a cycle
		// jumps over a range shorter than itself, the loop exits beyond the end and null is
		// returned.
		while (_tempVal <= _eL) {
			if (_tempVal >= _sL && _tempVal <= _eL) {
				break;
			}
			_tempVal += CYCLE_INT_SEQUENCE;
		}
		if (_tempVal <= _eL) {
			_oDate = new Date(_tempVal);
		}
		return _oDate;
	}

	public static void main(String[] args) {
		SimpleDateFormat _sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date _sDate = _sdf.parse("2014-08-01 00:00:00");
			// 1554833648 is at least 73883648, so the search starts at 3554550000 ms and adds
			// cycles until it lies between the start date and now.
			Date _tempDate = SequenceUtils.getDateByIntSequence(1554833648, _sDate, new Date());
			System.out.println(_sdf.format(_tempDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
