/*
 * One work with its images, tags and counters as public strings. Being Serializable, it can be
 * written out whole. The four setters let the support and collect counts and states be changed in
 * place after loading.
 */
package com.evnenor.phone.customer.domain;

import java.io.Serializable;

/**
 * One of a designer's works (WorkInfo/findList); supporStatus is spelt as the callers spell it.
 */
public class DetailWorkVo implements Serializable {
	public String workId;
	public String workImages;
	public String mainImages;
	public String tags;
	public String supportNum;
	/**
	 * Unlike CollectionWorkVo, the field, getter and setter here all keep the supporStatus
	 * spelling, so a rename must touch all three.
	 */
	public String supporStatus;
	public String collectNum;
	public String collectStatus;
	public String shareNum;

	public String getWorkId() {
		return workId;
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

	public String getSupporStatus() {
		return supporStatus;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public String getCollectStatus() {
		return collectStatus;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setSupportNum(String supportNum) {
		this.supportNum = supportNum;
	}

	public void setSupporStatus(String supporStatus) {
		this.supporStatus = supporStatus;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public void setCollectStatus(String collectStatus) {
		this.collectStatus = collectStatus;
	}
}
