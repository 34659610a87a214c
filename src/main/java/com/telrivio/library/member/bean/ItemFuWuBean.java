/*
 * Serializable record of one service visit: branch, designer, appointment and reservation ids,
 * times and an amount as strings, an int remarkStatus, and lists of ServiceListItem lines and
 * PayListItem payments. Each accessor only reads or writes its own private field, so null, empty
 * or badly formatted values pass through unchanged. The list setters keep the list they are given,
 * and the getters return that same object, so edits made through either reference are seen by
 * both.
 */
package com.telrivio.library.member.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes both lists, so their elements must be serializable for it to
 * succeed; ServiceListItem is.
 */
public class ItemFuWuBean implements Serializable {
	private String branchName;
	/**
	 * Kept as text; nothing here parses it as a number.
	 */
	private String monetary;
	private String editTime;
	private String arriveTime;
	private String reservationNumber;
	private String branchId;
	private String designerName;
	private String designerUserId;
	private String appointmentId;
	/**
	 * Defaults to 0 when never set.
	 */
	private int remarkStatus;
	private List<ServiceListItem> serviceList;
	private List<PayListItem> payList;

	public String getMonetary() {
		return monetary;
	}

	public void setMonetary(String monetary) {
		this.monetary = monetary;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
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

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getReservationNumber() {
		return reservationNumber;
	}

	public void setReservationNumber(String reservationNumber) {
		this.reservationNumber = reservationNumber;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public int getRemarkStatus() {
		return remarkStatus;
	}

	public void setRemarkStatus(int remarkStatus) {
		this.remarkStatus = remarkStatus;
	}

	public String getEditTime() {
		return editTime;
	}

	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}

	public List<ServiceListItem> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<ServiceListItem> serviceList) {
		this.serviceList = serviceList;
	}

	public List<PayListItem> getPayList() {
		return payList;
	}

	public void setPayList(List<PayListItem> payList) {
		this.payList = payList;
	}

}
