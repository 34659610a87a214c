/*
 * Holds one system notification as seven plain fields behind getters and setters, with no checks
 * or logic of its own. Being Serializable, a whole instance can be written out as one object.
 * Unset strings stay null and unset ints stay 0.
 */
package com.braberia.bean;

import java.io.Serializable;

/**
 * A system notice; one about a finished appointment carries the ids a review needs.
 */
public class SysNotificationModle implements Serializable {
	private String addTime;
	private int browseStatus;
	/**
	 * The notice kind is a bare int; no values are defined or checked here, so callers decide
	 * which numbers mean what.
	 */
	private int type;
	private int actionStatus;
	private String appointmentId;
	private String branchId;
	private String designerUserId;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getBrowseStatus() {
		return browseStatus;
	}

	public void setBrowseStatus(int browseStatus) {
		this.browseStatus = browseStatus;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}

	public String getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getDesignerUserId() {
		return designerUserId;
	}

	public void setDesignerUserId(String designerUserId) {
		this.designerUserId = designerUserId;
	}
}
