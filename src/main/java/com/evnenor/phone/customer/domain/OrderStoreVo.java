/*
 * Holds one store row, either from a store page (OrderStoreParser) or built by hand through the
 * eight-argument constructor. Every value is text, distance and rating included.
 */
package com.evnenor.phone.customer.domain;

/**
 * A store (branch) as the store lists show it.
 */
public class OrderStoreVo {
	private String branchId;
	private String name;
	private String address;
	private String city;
	private String avgComRemark;
	private String distance;
	private String mainPhoto;
	private String telephone;

	/**
	 * fastjson needs this no-argument constructor to create the row before it calls the setters.
	 */
	public OrderStoreVo() {
	}

	/**
	 * Arguments follow the field order. city and telephone can be set only here, since the class
	 * offers no getter or setter for either.
	 */
	public OrderStoreVo(String branchId, String name, String address, String city, String avgComRemark, String distance, String mainPhoto, String telephone) {
		this.branchId = branchId;
		this.name = name;
		this.address = address;
		this.city = city;
		this.avgComRemark = avgComRemark;
		this.distance = distance;
		this.mainPhoto = mainPhoto;
		this.telephone = telephone;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvgComRemark() {
		return avgComRemark;
	}

	public void setAvgComRemark(String avgComRemark) {
		this.avgComRemark = avgComRemark;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMainPhoto() {
		return mainPhoto;
	}

	public void setMainPhoto(String mainPhoto) {
		this.mainPhoto = mainPhoto;
	}
}
