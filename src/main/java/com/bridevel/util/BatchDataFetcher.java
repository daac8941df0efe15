/*
 * Splits an inclusive numeric range into sub-ranges that each hold at most maxResult records
 * according to the handler's count, then pages through them with one fetch call per sub-range. The
 * queue of sub-ranges is built lazily on the first getFetchUnits or nextPage call. process counts
 * a range, halves it with split while it is too large, and queues the pieces in ascending order.
 * nextPage removes units from that queue, so each unit is fetched at most once.
 */
package com.bridevel.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BatchDataFetcher {

	private int maxResult;
	private long bNo;
	private long eNo;
	private IFetchHandler handler;
	private Queue<FetchUnit> fetchUnits;
	
	public BatchDataFetcher(int maxResult, long bNo, long eNo, IFetchHandler handler) throws Exception {
		// Rejects a non-positive page size, a reversed range or a null handler before any field is
		// set.
		if(maxResult <= 0 || bNo > eNo || null == handler) {
			throw new Exception("Wrong param.");
		}
		this.maxResult = maxResult;
		this.bNo = bNo;
		this.eNo = eNo;
		this.handler = handler;
	}

	/**
	 * 获取相应的查询参数列表
	 */
	public List<FetchUnit> getFetchUnits() {
		if(null == fetchUnits) {
			initFetchUnits();
		}
		// Copies the units still queued, so units already taken by nextPage are not included.
		List<FetchUnit> _res = new ArrayList<FetchUnit>();
		_res.addAll(fetchUnits);
		return _res;
	}
	
	/**
	 * 返回下一页的数据
	 */
	public List<Object> nextPage() {
		if(null == fetchUnits) {
			initFetchUnits();
		}
		if(fetchUnits.isEmpty()) {
			return null;
		}
		FetchUnit _fetchUnit = fetchUnits.poll();
		List<Object> _list = handler.fetch(_fetchUnit.bNo, _fetchUnit.eNo);
		
		// A null or empty fetch result moves on to the next unit by recursion; null is returned
		// once the queue is empty.
		return (null != _list && _list.size() > 0) ? _list : nextPage();
	}
	
	/**
	 * 数据分割
	 * @param unit 待分割的单元
	 */
	protected List<FetchUnit> split(FetchUnit unit) {
		long _1b = unit.bNo;
		long _2e = unit.eNo;
		// The midpoint gives two halves, e.g. 1..10 becomes 1..5 and 6..10, and 4..5 becomes 4..4
		// and 5..5.
		long _1e = (_1b + _2e) / 2;
		long _2b = _1e + 1;
		
		List<FetchUnit> _res = new ArrayList<FetchUnit>();
		_res.add(new FetchUnit(_1b, _1e));
		_res.add(new FetchUnit(_2b, _2e));
		return _res;
	}
	
	private void initFetchUnits() {
		this.fetchUnits = new LinkedList<FetchUnit>();
		FetchUnit _rootUnit = new FetchUnit(this.bNo, this.eNo);
		
		process(_rootUnit);
	}
	
	/**
	 * 处理算法
	 */
	private void process(FetchUnit unit) {
		long _count = this.handler.count(unit.bNo, unit.eNo);
		// 处理到最小粒度，或者是不需要处理
		if(unit.isMinSize() || _count <= maxResult) {
			if(_count > 0) {
				this.fetchUnits.offer(unit);
			}
			return;
		}
		
		List<FetchUnit> _1n2Units = split(unit);
		for(FetchUnit _unit: _1n2Units) {
			process(_unit);
		}
	}
	
	public interface IFetchHandler {
		List<Object> fetch(long bNo, long eNo);
		
		long count(long bNo, long eNo);
	}
	
	/**
	 * 分割单元
	 */
	public class FetchUnit {
		private long bNo;
		private long eNo;
		
		FetchUnit(long bNo, long eNo) {
			this.bNo = bNo;
			this.eNo = eNo;
		}
		
		/**
		 * 判断最小粒度的查询单元
		 */
		boolean isMinSize() {
			return this.bNo == this.eNo;
		}

		public long getbNo() {
			return bNo;
		}

		public long geteNo() {
			return eNo;
		}
		
	}
	
}
