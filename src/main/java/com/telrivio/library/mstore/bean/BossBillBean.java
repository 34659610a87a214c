/*
 * Carries one customer order's status code, user label, id and date. Serializable lets it pass in
 * an Intent extra or a Bundle, and this works because its fields are an int and Strings.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;

/**
 * A customer's shop order as the boss checkout screen shows it.
 */
public class BossBillBean implements Serializable {
	/**
	 * The order's state code; 0 until it is set.
	 */
	private int status;
	private String userIdName;
	private String orderId;
	/**
	 * The date is kept as text exactly as received.
	 */
	private String orderDate;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserIdName() {
		return userIdName;
	}

	public void setUserIdName(String userIdName) {
		this.userIdName = userIdName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
}
