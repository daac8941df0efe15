/*
 * Checks that an int sequence maps back to the time it was made within a given window, and that
 * the long sequences rise strictly and never repeat across 20000 quick calls.
 */
package com.bridevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SequenceUtilsTest {

	@Test
	public void anIntSequenceGivesBackTheTimeItWasMade() {
		long _before = System.currentTimeMillis();
		int _seq = SequenceUtils.getIntSequence();
		long _after = System.currentTimeMillis();
		// The window opens a second before _before, yet the recovered time must still fall between
		// _before and _after.
		Date _made = SequenceUtils.getDateByIntSequence(_seq, new Date(_before - 1000), new Date(_after));
		assertTrue(_made.getTime() >= _before && _made.getTime() <= _after);
		assertTrue(SequenceUtils.getIntSequence(true) != SequenceUtils.getIntSequence(true));
		// A window that opens after the sequence was made is expected to give null.
		assertNull(SequenceUtils.getDateByIntSequence(_seq, new Date(_after + 1), new Date(_after + 2)));
	}

	@Test
	public void sequencesRiseAndAreUniqueInABurst() {
		long _last = SequenceUtils.getShortLongSequence();
		for (int i = 0; i < 5; i++) {
			// Alternates the boolean argument; both forms must keep rising.
			long _next = SequenceUtils.getShortLongSequence(i % 2 == 0);
			assertTrue(_next > _last);
			_last = _next;
		}
		Set<Long> _seen = new HashSet<Long>();
		// Reset to 0 so the first long sequence only needs to be positive.
		_last = 0;
		for (int i = 0; i < 20000; i++) {
			long _next = SequenceUtils.getLongSequence();
			assertTrue(_next > _last);
			_seen.add(_next);
			_last = _next;
		}
		// The set's size equal to the call count confirms no value repeated.
		assertEquals(20000, _seen.size());
	}
}
