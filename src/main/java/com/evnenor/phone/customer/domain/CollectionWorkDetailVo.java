/*
 * Carries a work's designer and its support, collect and share counters as public strings.
 * supportStatus is the only field with a setter.
 */
package com.evnenor.phone.customer.domain;

/**
 * A work with its designer (WorkInfo/findDetail).
 */
public class CollectionWorkDetailVo {
	public String designerUserId;
	public String name;
	public String level;
	public String photo;
	public String branchName;
	/**
	 * tags comes as a single string, not a list.
	 */
	public String tags;
	public String supportNum;
	public String supportStatus;
	public String collectNum;
	public String shareNum;

	public String getDesignerUserId() {
		return designerUserId;
	}

	public String getName() {
		return name;
	}

	public String getLevel() {
		return level;
	}

	public String getPhoto() {
		return photo;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getTags() {
		return tags;
	}

	public String getSupportNum() {
		return supportNum;
	}

	public String getSupportStatus() {
		return supportStatus;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setSupportStatus(String supportStatus) {
		this.supportStatus = supportStatus;
	}
}
