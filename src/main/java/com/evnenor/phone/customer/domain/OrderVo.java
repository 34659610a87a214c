/*
 * Carries one appointment row of the history list, with the appointment's consumption lines nested
 * inside. Each value is filled through its own setter and kept as text, so screens compare status
 * codes as strings, for example "3".equals(getStatus()) for a finished visit. Being Serializable
 * lets a row be put into an Intent or Bundle; Java serialization then needs each
 * ConsumptonDetailsVo in the list to be serializable as well.
 */
package com.evnenor.phone.customer.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One appointment as the history list shows it (Appointment/queryList). Status: 1 booked, 2 in
 * service, 3 done, 4 expired, 5 cancelled, 6 designer absent; remarkStatus "0" means not yet
 * reviewed.
 */
public class OrderVo implements Serializable {
	private String appointmentId;
	private String reservationNumber;
	private String userId;
	/**
	 * userName exists only on this list row; OrderDetailVo has no such field.
	 */
	private String userName;
	private String city;
	private String branchId;
	private String branchName;
	private String designerUserId;
	private String designerName;
	private String arriveTime;
	private String serviceItem;
	private String reservationMessage;
	/**
	 * A status parsed from a reply is a new String object, so status == "5" is false even when the
	 * text matches; compare with equals.
	 */
	private String status;
	/**
	 * When the reply has no remarkStatus key, the value stays null, so "0".equals(remarkStatus) is
	 * the null-safe test for an appointment not yet reviewed.
	 */
	private String remarkStatus;
	/**
	 * monetary is an amount held as text; convert it before summing or comparing.
	 */
	private String monetary;
	private String accountType;
	/**
	 * The nested list stays null when the reply has no consumptonDetails key, so check for null
	 * before iterating.
	 */
	private ArrayList<ConsumptonDetailsVo> consumptonDetails;

	public String getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}

	public String getReservationNumber() {
		return reservationNumber;
	}

	public void setReservationNumber(String reservationNumber) {
		this.reservationNumber = reservationNumber;
	}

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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getDesignerUserId() {
		return designerUserId;
	}

	public void setDesignerUserId(String designerUserId) {
		this.designerUserId = designerUserId;
	}

	public String getDesignerName() {
		return designerName;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getServiceItem() {
		return serviceItem;
	}

	public void setServiceItem(String serviceItem) {
		this.serviceItem = serviceItem;
	}

	public String getReservationMessage() {
		return reservationMessage;
	}

	public void setReservationMessage(String reservationMessage) {
		this.reservationMessage = reservationMessage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemarkStatus() {
		return remarkStatus;
	}

	public void setRemarkStatus(String remarkStatus) {
		this.remarkStatus = remarkStatus;
	}

	public String getMonetary() {
		return monetary;
	}

	public void setMonetary(String monetary) {
		this.monetary = monetary;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	/**
	 * Returns the stored list itself, not a copy; edits through it change this row.
	 */
	public ArrayList<ConsumptonDetailsVo> getConsumptonDetails() {
		return consumptonDetails;
	}

	public void setConsumptonDetails(ArrayList<ConsumptonDetailsVo> consumptonDetails) {
		this.consumptonDetails = consumptonDetails;
	}
}
