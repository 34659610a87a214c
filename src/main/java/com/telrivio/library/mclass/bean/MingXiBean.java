/*
 * Holds one card purchase record: text fields, a purchase type code and its payment lines. It is
 * Serializable, so it can be put whole into a Bundle or an Intent extra.
 */
package com.telrivio.library.mclass.bean;

import java.io.Serializable;
import java.util.List;

import com.telrivio.library.member.bean.PayListItem;

/**
 * 购卡记录
 */
public class MingXiBean implements Serializable {
	private String cardNumber;
	/**
	 * An int code that this class does not interpret; a record without it reads as 0.
	 */
	private int purchaseType;
	private String hairdressingItem;
	private String serviceContent;
	/**
	 * amount, fee and discount are kept as received strings, so any arithmetic must parse them
	 * first.
	 */
	private String amount;
	private String fee;
	private String discount;
	private String branchName;
	private String startTime;
	private String endTime;
	/**
	 * For a record with payments to serialize, PayListItem must itself be Serializable; a null
	 * list serializes without trouble.
	 */
	private List<PayListItem> payList;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public int getPurchaseType() {
		return purchaseType;
	}

	public void setPurchaseType(int purchaseType) {
		this.purchaseType = purchaseType;
	}

	public String getHairdressingItem() {
		return hairdressingItem;
	}

	public void setHairdressingItem(String hairdressingItem) {
		this.hairdressingItem = hairdressingItem;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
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

	public List<PayListItem> getPayList() {
		return payList;
	}

	public void setPayList(List<PayListItem> payList) {
		this.payList = payList;
	}
}
