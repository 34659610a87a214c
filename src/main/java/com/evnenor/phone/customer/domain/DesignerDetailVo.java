/*
 * Read-only holder of a designer's profile, branch, rating and counters, plus the asking user's
 * support and collect status, all as public strings. There are no setters, only public fields and
 * getters.
 */
package com.evnenor.phone.customer.domain;

/**
 * A designer as StyleDesigner/findDesignerDetail returns it; the counts and statuses are the asking user's view.
 */
public class DesignerDetailVo {
	public String userId;
	public String name;
	public String photo;
	public String city;
	public String branchId;
	public String branchName;
	/**
	 * operationStatus, gender and level are raw strings; no values are defined or checked here.
	 */
	public String operationStatus;
	public String gender;
	public String level;
	/**
	 * The average rating comes as a string, so it must be parsed before any arithmetic.
	 */
	public String avgDesignerRemark;
	public String supportNum;
	public String supportStatus;
	public String collectStatus;
	public String collectNum;
	public String constellation;
	public String memo;

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getCity() {
		return city;
	}

	public String getBranchId() {
		return branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getOperationStatus() {
		return operationStatus;
	}

	public String getGender() {
		return gender;
	}

	public String getLevel() {
		return level;
	}

	public String getAvgDesignerRemark() {
		return avgDesignerRemark;
	}

	public String getSupportNum() {
		return supportNum;
	}

	public String getSupportStatus() {
		return supportStatus;
	}

	public String getCollectStatus() {
		return collectStatus;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getMemo() {
		return memo;
	}
}
