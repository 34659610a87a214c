/*
 * Holds one card transaction as public mutable fields with no logic or checks; money amounts,
 * balances and visit counts are all strings, and only cardType and type are ints.
 */
package com.telrivio.library.member.bean;

import java.util.List;

public class CardDealBean {
	public String userId;
	public String cardNumber;
	public String transferCardNumber;
	public String mobile;
	public String userName;
	public int cardType;
	public String branchId;
	public String branchName;
	public String cost;
	public String orderNumber;
	public int type;
	public String lastBalance;
	public String currentBalance;
	public String currentConsumption;
	public String lastTimes;
	public String consumptionTimes;
	public String currentTimes;
	public String currentPrice; 
	public String operatorIdAdd;
	public String addTime;
	public List<ServiceListItem> serviceList;

}
