package com.evnenor.phone.customer.domain;

import java.util.List;

/**
 * One page of rows, as the backend's data.pageItems holds it.
 */
public class PageVo<T> {
	private List<T> pageItems;

	public List<T> getPageItems() {
		return pageItems;
	}

	public void setPageItems(List<T> pageItems) {
		this.pageItems = pageItems;
	}
}
