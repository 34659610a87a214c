/*
 * Holds one shop order for the detail screen as a bean with getters and setters and no checks.
 * Unset ints read 0, the float reads 0.0, and the strings and lists read null. The goods are
 * ShopCarBean entries, the same type BillDetailsAdapter lists, and a second list holds
 * BossSelfBean entries.
 */
package com.telrivio.library.mstore.bean;

import java.util.List;

/**
 * One shop order as the order detail screen shows it.
 */
public class BillDetailsBean {
	/**
	 * The order's state code; 0 until it is set, so an unset bean and code 0 look the same.
	 */
	private int status;
	/**
	 * The pay method code, also 0 by default.
	 */
	private int payMethod;
	private int userReceivingState;
	/**
	 * The delivery code kept beside userReceivingState; both are plain ints with no range check.
	 */
	private int firstApplyBranchIdDeliveryStatus;
	/**
	 * An int code, while the invoice title and content are separate strings.
	 */
	private int invoice;
	/**
	 * A float total, so values such as 0.1 are stored approximately and print with float
	 * formatting.
	 */
	private float productCost;
	/**
	 * Stored as text, so leading zeros in the code are kept.
	 */
	private String pickupCode;
	private String message;
	private String branchName;
	private String address;
	private String telephone;
	private String cancelReason;
	private String invoiceTitle;
	private String invoiceContent;
	private String banknote;
	/**
	 * The order id is a String and is compared as text, not as a number.
	 */
	private String orderId;
	/**
	 * The date is kept as text exactly as received, with no parsing.
	 */
	private String orderDate;
	private String pickupBranchId;
	private String userAddress;
	private String couponId;
	private String userTel;
	/**
	 * Null until set, so code that loops over it must check it first.
	 */
	private List<ShopCarBean> productList;
	/**
	 * Kept apart from productList; either list may be null while the other is set.
	 */
	private List<BossSelfBean> selfProductList;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}

	public int getUserReceivingState() {
		return userReceivingState;
	}

	public void setUserReceivingState(int userReceivingState) {
		this.userReceivingState = userReceivingState;
	}

	public int getFirstApplyBranchIdDeliveryStatus() {
		return firstApplyBranchIdDeliveryStatus;
	}

	public void setFirstApplyBranchIdDeliveryStatus(int firstApplyBranchIdDeliveryStatus) {
		this.firstApplyBranchIdDeliveryStatus = firstApplyBranchIdDeliveryStatus;
	}

	public int getInvoice() {
		return invoice;
	}

	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}

	public float getProductCost() {
		return productCost;
	}

	public void setProductCost(float productCost) {
		this.productCost = productCost;
	}

	public String getPickupCode() {
		return pickupCode;
	}

	public void setPickupCode(String pickupCode) {
		this.pickupCode = pickupCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getInvoiceContent() {
		return invoiceContent;
	}

	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}

	public String getBanknote() {
		return banknote;
	}

	public void setBanknote(String banknote) {
		this.banknote = banknote;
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

	public String getPickupBranchId() {
		return pickupBranchId;
	}

	public void setPickupBranchId(String pickupBranchId) {
		this.pickupBranchId = pickupBranchId;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	/**
	 * Returns the stored list itself, not a copy, so caller changes show up here.
	 */
	public List<ShopCarBean> getProductList() {
		return productList;
	}

	public void setProductList(List<ShopCarBean> productList) {
		this.productList = productList;
	}

	public List<BossSelfBean> getSelfProductList() {
		return selfProductList;
	}

	public void setSelfProductList(List<BossSelfBean> selfProductList) {
		this.selfProductList = selfProductList;
	}
}
