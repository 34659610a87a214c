/*
 * Holds one collected work with its images, tags and counters as public strings. Being
 * Serializable, it can be written out whole. Only supportNum and supportStatus have setters, so
 * those two can be changed in place.
 */
package com.evnenor.phone.customer.domain;

import java.io.Serializable;

/**
 * A collected work (WorkCollect/findCollects, type 2).
 */
public class CollectionWorkVo implements Serializable {
	public String collectId;
	public String workId;
	public String deleteStatus;
	/**
	 * workImages and mainImages are each a single string; no splitting is done here.
	 */
	public String workImages;
	public String mainImages;
	public String tags;
	public String supportNum;
	public String supportStatus;
	public String collectNum;
	public String shareNum;

	public String getCollectId() {
		return collectId;
	}

	public String getWorkId() {
		return workId;
	}

	public String getDeleteStatus() {
		return deleteStatus;
	}

	public String getWorkImages() {
		return workImages;
	}

	public String getMainImages() {
		return mainImages;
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

	public void setSupportNum(String supportNum) {
		this.supportNum = supportNum;
	}

	public void setSupportStatus(String supportStatus) {
		this.supportStatus = supportStatus;
	}
}
