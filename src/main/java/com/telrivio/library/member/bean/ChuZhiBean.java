/*
 * Holds one membership card's data as plain fields with getters and setters and no logic. Amounts,
 * balance, discount, end time and remaining count stay as the strings they were set to, with
 * nothing parsed or checked.
 */
package com.telrivio.library.member.bean;

/**
 * 会员卡（储值卡、计次卡）
 */
public class ChuZhiBean {
	/**
	 * Public and without accessors, so callers read and write it directly, unlike the other
	 * fields.
	 */
	public String cardName;
	private String cardNumber;
	private String type;
	private String cardType;
	/**
	 * Stored as an int, so it reads 0 until set; its codes are not interpreted here.
	 */
	private int cardStatus;
	private String branchIdName;
	private String endTime;
	private String discount;
	private String hairdressingItem;
	/**
	 * Amount, fee and balance are kept as text, so any arithmetic on them needs parsing by the
	 * caller.
	 */
	private String amount;
	private String fee;
	private String balance;
	/**
	 * Remaining count is a string too, whereas num below is an int that defaults to 0.
	 */
	private String remainingNumber;
	private boolean switchtogen;
	private int num;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public int getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(int cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getBranchIdName() {
		return branchIdName;
	}

	public void setBranchIdName(String branchIdName) {
		this.branchIdName = branchIdName;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getHairdressingItem() {
		return hairdressingItem;
	}

	public void setHairdressingItem(String hairdressingItem) {
		this.hairdressingItem = hairdressingItem;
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

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getRemainingNumber() {
		return remainingNumber;
	}

	public void setRemainingNumber(String remainingNumber) {
		this.remainingNumber = remainingNumber;
	}

	public boolean isSwitchtogen() {
		return switchtogen;
	}

	public void setSwitchtogen(boolean switchtogen) {
		this.switchtogen = switchtogen;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
