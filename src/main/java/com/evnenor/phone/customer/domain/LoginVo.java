/*
 * Plain holder of the user's profile and session data: ten string fields with getters and setters
 * and no checks. Every value stays null until it is set.
 */
package com.evnenor.phone.customer.domain;

/**
 * The user the backend returns on log-in and register.
 */
public class LoginVo {
	private String userId;
	private String name;
	private String nickName;
	private String photo;
	private String mobile;
	private String gender;
	/**
	 * Kept apart from userId; FeedbackActivity sends a preference stored under the same key name,
	 * systemId, as the user.
	 */
	private String systemId;
	/**
	 * bindingStatus is a raw string whose values are not defined here.
	 */
	private String bindingStatus;
	private String rongToken;
	/**
	 * branchId is a string like the other ids here, so comparisons must use equals.
	 */
	private String branchId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getBindingStatus() {
		return bindingStatus;
	}

	public void setBindingStatus(String bindingStatus) {
		this.bindingStatus = bindingStatus;
	}

	public String getRongToken() {
		return rongToken;
	}

	public void setRongToken(String rongToken) {
		this.rongToken = rongToken;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}
}
