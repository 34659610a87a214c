package com.evnenor.phone.customer.domain;

/**
 * A picture uploaded for a mirror: its key code, the time the key stops working (dateTime) and
 * whether it already has (expireStatus "1").
 */
public class UploadForCodeVo {
	private String mobileImgId;
	private String key;
	private String expireStatus;
	private String dateTime;
	private String addTime;
	private String mobileImg;

	public String getMobileImgId() {
		return mobileImgId;
	}

	public void setMobileImgId(String mobileImgId) {
		this.mobileImgId = mobileImgId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getExpireStatus() {
		return expireStatus;
	}

	public void setExpireStatus(String expireStatus) {
		this.expireStatus = expireStatus;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getMobileImg() {
		return mobileImg;
	}

	public void setMobileImg(String mobileImg) {
		this.mobileImg = mobileImg;
	}
}
