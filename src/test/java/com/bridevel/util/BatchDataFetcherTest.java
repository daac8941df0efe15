/*
 * Tests BatchDataFetcher with an in-memory handler whose fetch and count cover an inclusive range
 * of ids. Built with a limit of rows, a first and last id and the handler, the fetcher must split
 * the range into units of 1 to limit rows each and page through every row once in id order. A
 * single id may hold more rows than the limit. A limit of 0, a start above the end or a null
 * handler must fail with "Wrong param.".
 */
package com.bridevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BatchDataFetcherTest {

	/**
	 * Rows are the ids of a list; the id range of a fetch is inclusive.
	 */
	static class ListHandler implements BatchDataFetcher.IFetchHandler {
		/**
		 * Gaps such as 6 to 19 leave some ranges empty, and the repeated 40 puts two rows on one
		 * id.
		 */
		List<Long> rows = Arrays.asList(1L, 2L, 3L, 4L, 5L, 20L, 21L, 39L, 40L, 40L);

		public List<Object> fetch(long bNo, long eNo) {
			List<Object> _page = new ArrayList<Object>();
			for (Long _id : rows) {
				if (_id >= bNo && _id <= eNo) {
					_page.add(_id);
				}
			}
			return _page;
		}

		public long count(long bNo, long eNo) {
			return fetch(bNo, eNo).size();
		}
	}

	@Test
	public void splitsTheRangeAndPagesThroughEveryRowOnce() throws Exception {
		ListHandler _handler = new ListHandler();
		BatchDataFetcher _fetcher = new BatchDataFetcher(3, 1, 60, _handler);
		List<BatchDataFetcher.FetchUnit> _units = _fetcher.getFetchUnits();
		for (BatchDataFetcher.FetchUnit _unit : _units) {
			long _count = _handler.count(_unit.getbNo(), _unit.geteNo());
			assertTrue(_count > 0 && _count <= 3);
		}
		assertEquals(1, _units.get(0).getbNo());

		List<Object> _all = new ArrayList<Object>();
		List<Object> _page;
		while ((_page = _fetcher.nextPage()) != null) {
			assertTrue(_page.size() <= 3);
			_all.addAll(_page);
		}
		assertEquals(new ArrayList<Object>(_handler.rows), _all);
		assertNull(_fetcher.nextPage());
	}

	@Test
	public void aSingleIdIsKeptOverTheLimit() throws Exception {
		ListHandler _handler = new ListHandler();
		_handler.rows = Arrays.asList(7L, 7L, 7L);
		BatchDataFetcher _fetcher = new BatchDataFetcher(2, 1, 10, _handler);
		assertEquals(1, _fetcher.getFetchUnits().size());
		// All three rows share id 7, so the one unit cannot be split and its page holds 3 rows,
		// over the limit of 2.
		assertEquals(3, _fetcher.nextPage().size());
	}

	@Test
	public void refusesBadParameters() {
		for (Object[] _bad : new Object[][] { { 0, 1L, 2L, new ListHandler() }, { 1, 3L, 2L, new ListHandler() },
				{ 1, 1L, 2L, null } }) {
			try {
				new BatchDataFetcher((Integer) _bad[0], (Long) _bad[1], (Long) _bad[2],
						(BatchDataFetcher.IFetchHandler) _bad[3]);
				fail("no exception for " + Arrays.toString(_bad));
			} catch (Exception expected) {
				assertEquals("Wrong param.", expected.getMessage());
			}
		}
	}
}
