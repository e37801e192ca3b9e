/*
 * Page window over an item list held in memory, with pages numbered from 1.
 */
package com.fenvatec.ksbao.bean;

import java.util.List;

/**
 * 分页，页码从1开始
 */
public class Pager {

	private int page;
	private int pageSize;
	private int limit;
	private List<?> items;

	public Pager(int page, int pageSize, List<?> items) {
		this.page = page;
		this.pageSize = pageSize;
		this.items = items;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	/** 总页数，不足一页按一页算 */
	public int getTotalPages() {
		// Rounds up with integer division. For example, 21 items at 10 per page give (21 + 9) / 10
		// = 3, and an empty list gives 0. pageSize must be positive.
		return (items.size() + pageSize - 1) / pageSize;
	}

	public List<?> getItems() {
		return items;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
