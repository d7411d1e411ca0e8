/*
 * Result page pairing the rows of one page with the total match count, the page size and the
 * zero-based start, all fixed at construction. Page numbers are not stored; e.g. startIndex 20
 * with pageSize 10 is the third page.
 */
package com.java.framework.persistent;

import java.util.List;

/**
 * 分页查询的结果页: 当前页的数据、总记录数、每页记录数及本页起始位置
 */
public class PaginationSupport<T> {

	/**
	 * 当前页的数据
	 */
	private List<T> items;
	/**
	 * 满足条件的总记录数
	 */
	private int totalCount;
	/**
	 * 每页记录数
	 */
	private int pageSize;
	/**
	 * 本页第一条记录在全部结果中的位置(从0开始)
	 */
	private int startIndex;

	public PaginationSupport(List<T> items, int totalCount, int pageSize, int startIndex) {
		this.items = items;
		this.totalCount = totalCount;
		this.pageSize = pageSize;
		this.startIndex = startIndex;
	}

	public List<T> getItems() {
		return items;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getStartIndex() {
		return startIndex;
	}
}
