/*
 * Holds one service appointment for checkout: who it is for, the designer, the time and the
 * amounts as strings, three int codes, and lists of services and payments. It is a bean with no
 * checks, so unset strings and lists stay null and ints stay 0. It does not implement
 * Serializable.
 */
package com.telrivio.library.mstore.bean;

import java.util.List;

import com.telrivio.library.member.bean.ServiceListItem;

/**
 * A service appointment at checkout: its services, coupon, balance and payments.
 */
public class BossShouYinBean {
	private String userId;
	private String userName;
	private String designerName;
	private String appointmentId;
	/**
	 * Amounts are kept as text, so any sum needs parsing; StreamUtils.str2Float turns text it
	 * cannot parse into 0.
	 */
	private String banknote;
	/**
	 * Text like banknote, so it needs parsing too before use.
	 */
	private String balanceNumber;
	/**
	 * The time is text exactly as received, with no parsing.
	 */
	private String addTime;
	private String chromaticNumber;
	private int status;
	/**
	 * An int code rather than a boolean, so values other than 0 and 1 are stored unchanged.
	 */
	private int isCoupon;
	/**
	 * Also an int code, 0 by default.
	 */
	private int isBalance;
	/**
	 * Service lines use ServiceListItem from the member package; null until set.
	 */
	private List<ServiceListItem> serviceList;
	/**
	 * Payment lines; null until set, so code that loops over them must check first.
	 */
	private List<BossPayListItem> payList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDesignerName() {
		return designerName;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	public String getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}

	public String getBanknote() {
		return banknote;
	}

	public void setBanknote(String banknote) {
		this.banknote = banknote;
	}

	public String getBalanceNumber() {
		return balanceNumber;
	}

	public void setBalanceNumber(String balanceNumber) {
		this.balanceNumber = balanceNumber;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getChromaticNumber() {
		return chromaticNumber;
	}

	public void setChromaticNumber(String chromaticNumber) {
		this.chromaticNumber = chromaticNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsCoupon() {
		return isCoupon;
	}

	public void setIsCoupon(int isCoupon) {
		this.isCoupon = isCoupon;
	}

	public int getIsBalance() {
		return isBalance;
	}

	public void setIsBalance(int isBalance) {
		this.isBalance = isBalance;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<ServiceListItem> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<ServiceListItem> serviceList) {
		this.serviceList = serviceList;
	}

	public List<BossPayListItem> getPayList() {
		return payList;
	}

	public void setPayList(List<BossPayListItem> payList) {
		this.payList = payList;
	}
}
