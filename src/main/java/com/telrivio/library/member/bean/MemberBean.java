/*
 * Holds one customer record as string fields with getters and setters and no logic of its own. It
 * is Serializable, so an instance can go into an Intent or Bundle extra; it declares no
 * serialVersionUID, so adding or removing fields changes the computed one.
 */
package com.telrivio.library.member.bean;

import java.io.Serializable;

/**
 * 客户
 */
public class MemberBean implements Serializable {
	private String userId;
	private String nickName;
	private String mobile;
	private String photo;
	private String gender;
	private String type;
	/**
	 * Service days is kept as text like every other field, so callers parse it if they need a
	 * number.
	 */
	private String serviceDays;
	/**
	 * birthdays and birthday are separate fields, and neither is derived from the other.
	 */
	private String birthdays;
	private String birthday;
	private String occupation;
	private String remarks;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getServiceDays() {
		return serviceDays;
	}

	public void setServiceDays(String serviceDays) {
		this.serviceDays = serviceDays;
	}

	public String getBirthdays() {
		return birthdays;
	}

	public void setBirthdays(String birthdays) {
		this.birthdays = birthdays;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
