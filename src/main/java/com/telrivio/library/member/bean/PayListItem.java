/*
 * Describes one payment line with two int codes, a card number and the received amount kept as
 * text. Both int codes default to 0 until set, and being Serializable it can travel in Intent
 * extras.
 */
package com.telrivio.library.member.bean;

import java.io.Serializable;

/**
 * 一笔支付：支付方式、卡类型(0储值)、卡号、实收金额
 */
public class PayListItem implements Serializable {
	private int paymentsType;
	private int type;
	private String cardNumber;
	private String realIncome;

	public int getPaymentsType() {
		return paymentsType;
	}

	public void setPaymentsType(int paymentsType) {
		this.paymentsType = paymentsType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getRealIncome() {
		return realIncome;
	}

	public void setRealIncome(String realIncome) {
		this.realIncome = realIncome;
	}
}
