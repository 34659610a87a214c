/*
 * Holds one designer row, either filled by fastjson from a designer page (OrderDesigerParser) or a
 * store's designerList, or built by hand through the twelve-argument constructor. Every value is
 * kept as text, counts and distance included, so callers parse numbers themselves.
 */
package com.evnenor.phone.customer.domain;

/**
 * A designer as the designer lists show it.
 */
public class OrderDesignerVo {
	private String userId;
	private String level;
	private String name;
	private String branchName;
	private String distance;
	private String avgDesignerRemark;
	private String photo;
	private String gender;
	private String supportNum;
	private String collectNum;
	private String branchId;
	private String city;

	/**
	 * fastjson needs this no-argument constructor to create the row before it fills the values
	 * through the setters.
	 */
	public OrderDesignerVo() {
	}

	/**
	 * Arguments follow the field order. In this class, gender, branchId and city can be set only
	 * here, since none of the three has a getter or setter.
	 */
	public OrderDesignerVo(String userId, String level, String name, String branchName, String distance, String avgDesignerRemark, String photo, String gender, String supportNum, String collectNum, String branchId, String city) {
		this.userId = userId;
		this.level = level;
		this.name = name;
		this.branchName = branchName;
		this.distance = distance;
		this.avgDesignerRemark = avgDesignerRemark;
		this.photo = photo;
		this.gender = gender;
		this.supportNum = supportNum;
		this.collectNum = collectNum;
		this.branchId = branchId;
		this.city = city;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAvgDesignerRemark() {
		return avgDesignerRemark;
	}

	public void setAvgDesignerRemark(String avgDesignerRemark) {
		this.avgDesignerRemark = avgDesignerRemark;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * supportNum and collectNum are counts held as strings: compared as text, "9" sorts after
	 * "12", so parse them before comparing or adding.
	 */
	public String getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(String supportNum) {
		this.supportNum = supportNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}
}
