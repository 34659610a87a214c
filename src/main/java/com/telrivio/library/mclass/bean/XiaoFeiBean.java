/*
 * Plain data holder with one private field per value and a matching getter and setter for each.
 * Nothing is checked or derived here: the balance values are kept as text, and the two int codes
 * are stored as given, so callers must parse and interpret them.
 */
package com.telrivio.library.mclass.bean;

public class XiaoFeiBean {
	
	/**
	 * Stored as a bare int with no range check; the meaning of each code depends on whoever fills
	 * the bean.
	 */
	private int type;// 用户类型

	private String userId;//用户ID

	/**
	 * The three balance fields are independent strings, so this class never checks that
	 * currentBalance equals lastBalance plus balanceChange.
	 */
	private String lastBalance;//上次消费余额
	
	private String balanceChange;//变化余额
	
	private String currentBalance;//当前消费余额
	
	/**
	 * Like type, any int is accepted; no mapping from code to meaning lives in this class.
	 */
	private int operationType;//操作类型

	private String orderNum;//订单号
	
	private String operatorIdAdd;//操作人

	private String addTime;//添加时间

	private String branchId;//营业厅ID

	private String branchName;//营业厅名称

	private String groupBCode;//分组B码

	private String groupName;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLastBalance() {
		return lastBalance;
	}

	public void setLastBalance(String lastBalance) {
		this.lastBalance = lastBalance;
	}

	public String getBalanceChange() {
		return balanceChange;
	}

	public void setBalanceChange(String balanceChange) {
		this.balanceChange = balanceChange;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOperatorIdAdd() {
		return operatorIdAdd;
	}

	public void setOperatorIdAdd(String operatorIdAdd) {
		this.operatorIdAdd = operatorIdAdd;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getGroupBCode() {
		return groupBCode;
	}

	public void setGroupBCode(String groupBCode) {
		this.groupBCode = groupBCode;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	
	
}
