/*
 * Checks that a new SynMemIDGenerator, used through IDGenerator, hands out 1, 2 and 3 on its first
 * three calls.
 */
package com.bridevel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SynMemIDGeneratorTest {

	@Test
	public void countsFromOne() {
		IDGenerator _ids = new SynMemIDGenerator();
		assertEquals(1, _ids.nextId());
		assertEquals(2, _ids.nextId());
		assertEquals(3, _ids.nextId());
	}
}
