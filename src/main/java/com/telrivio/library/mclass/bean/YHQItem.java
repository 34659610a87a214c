/*
 * Holds one coupon as received: the fields the coupon list shows, its status code, and three
 * conditions on its use. Most values are text; limitation is an int.
 */
package com.telrivio.library.mclass.bean;

/**
 * 优惠券：couponStatus 0待使用 1已使用 2已过期
 */
public class YHQItem {
	private String couponId;
	private String couponName;
	private String banknote;
	private String useCondition;
	private String startTime;
	private String endTime;
	/**
	 * The status codes are strings, so a check must compare against "0", "1" or "2", not against
	 * numbers.
	 */
	private String couponStatus;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getBanknote() {
		return banknote;
	}

	public void setBanknote(String banknote) {
		this.banknote = banknote;
	}

	public String getUseCondition() {
		return useCondition;
	}

	public void setUseCondition(String useCondition) {
		this.useCondition = useCondition;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCouponStatus() {
		return couponStatus;
	}

	public void setCouponStatus(String couponStatus) {
		this.couponStatus = couponStatus;
	}

	// read by the shop's order confirmation (mstore ConfirmYhqAdapter)
	private String minimumConsumption;
	private String branchId;
	/**
	 * A primitive int, so a record without this value reads as 0.
	 */
	private int limitation;

	public String getMinimumConsumption() {
		return minimumConsumption;
	}

	public void setMinimumConsumption(String minimumConsumption) {
		this.minimumConsumption = minimumConsumption;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public int getLimitation() {
		return limitation;
	}

	public void setLimitation(int limitation) {
		this.limitation = limitation;
	}
}
