/*
 * Pairs a category id with its display name, both set by the constructor and still changeable
 * through setters; neither is checked for null.
 */
package com.telrivio.library.member.bean;

/**
 * 客户列表的分类
 */
public class FlagInfo {
	private String sortId;
	private String sortName;

	public FlagInfo(String sortId, String sortName) {
		this.sortId = sortId;
		this.sortName = sortName;
	}

	public String getSortId() {
		return sortId;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
}
