/*
 * Holds one store search result as a branch id and a branch name, both strings.
 */
package com.telrivio.library.mjj.bean;

/**
 * 搜索到的门店
 */
public class StoreListVo {

	private String branchId;
	private String branchName;

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
}
