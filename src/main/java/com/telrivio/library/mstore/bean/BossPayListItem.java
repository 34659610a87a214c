/*
 * Holds one payment record (a type code, card number, method code, amount and time), each through
 * a plain getter and setter.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;

public class BossPayListItem implements Serializable {
    //收支类型
    private int paymentsType;
    private String cardNumber;
    private int paymentMethod;
    /**
     * The amount is kept as a String, so any sign or formatting is whatever the source supplied.
     */
    private String payments;
    /**
     * The time is also text and is not parsed here.
     */
    private String payTimes;

    public int getPaymentsType() {
        return paymentsType;
    }

    public void setPaymentsType(int paymentsType) {
        this.paymentsType = paymentsType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPayments() {
        return payments;
    }

    public void setPayments(String payments) {
        this.payments = payments;
    }

    public String getPayTimes() {
        return payTimes;
    }

    public void setPayTimes(String payTimes) {
        this.payTimes = payTimes;
    }
}
