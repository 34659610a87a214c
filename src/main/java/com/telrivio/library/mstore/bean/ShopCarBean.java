/*
 * Holds one goods line as a mutable bean used for both the cart and orders. The five public
 * attribute and type fields are read directly, and the rest go through getter and setter pairs.
 * MStoreBillPJUI receives a list of these and reads each product's name and id.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;

/**
 * One goods line of the cart (orderAmount, flag = selected, putOnStatus 1 = no longer sold) or of an order (productAmount).
 */
public class ShopCarBean implements Serializable {
	public String attributeName;
	public String attributeValue;
	public String attributeValueId;
	public String attributeId;
	public String productType;
	private String id;
	/**
	 * The flag is an int rather than a boolean, so callers compare it against a specific value.
	 */
	private int flag;
	private int putOnStatus;
	private int orderAmount;
	private String productId;
	private String listPicture;
	private String productName;
	/**
	 * This is the only numeric price among these beans. ConfirmBean and NewMstoreKeyAttare keep
	 * prices as strings, so moving a price between them needs parsing or formatting.
	 */
	private double productPrice;
	/**
	 * productAttrName and productAttrId sit beside the public attributeName and attributeId; each
	 * is set on its own, and nothing here keeps them in step.
	 */
	private String productAttrName;
	private String productAttrId;
	private int productAmount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getPutOnStatus() {
		return putOnStatus;
	}

	public void setPutOnStatus(int putOnStatus) {
		this.putOnStatus = putOnStatus;
	}

	public int getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(int orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getListPicture() {
		return listPicture;
	}

	public void setListPicture(String listPicture) {
		this.listPicture = listPicture;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductAttrName() {
		return productAttrName;
	}

	public void setProductAttrName(String productAttrName) {
		this.productAttrName = productAttrName;
	}

	public String getProductAttrId() {
		return productAttrId;
	}

	public void setProductAttrId(String productAttrId) {
		this.productAttrId = productAttrId;
	}

	public int getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(int productAmount) {
		this.productAmount = productAmount;
	}
}
