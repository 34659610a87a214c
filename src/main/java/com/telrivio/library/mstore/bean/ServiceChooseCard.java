/*
 * Holds one member card as a mutable bean whose id, name and balance are strings, each reached
 * through a getter and setter pair.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;

/**
 * A member card that can pay for a service line.
 */
public class ServiceChooseCard implements Serializable {
	private String cardId;
	private String cardName;
	/**
	 * The balance is kept as a string, so no arithmetic is done on it here.
	 */
	private String balance;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
