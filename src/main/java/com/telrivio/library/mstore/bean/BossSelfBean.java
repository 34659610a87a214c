/*
 * Describes one product with a single chosen attribute. The attribute ids, name and value are
 * public fields, while the product id, name, pictures, price and amount sit behind plain getters
 * and setters.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;

public class BossSelfBean implements Serializable {
    public String attributeId;
    public String attributeValueId;
    public String attributeName;
    public String attributeValue;
    private String selfProductId;
    private String selfProductName;
    private String selfListPicture;
    /**
     * A second picture field, stored and returned independently of selfListPicture.
     */
    private String selfMirrorListPicture;
    /**
     * The price is text, so any arithmetic on it needs parsing first.
     */
    private String productPrice;
    /**
     * Defaults to 0 until set, and the setter accepts any int, including negative values.
     */
    private int productAmount;

    public String getSelfProductId() {
        return selfProductId;
    }

    public void setSelfProductId(String selfProductId) {
        this.selfProductId = selfProductId;
    }

    public String getSelfProductName() {
        return selfProductName;
    }

    public void setSelfProductName(String selfProductName) {
        this.selfProductName = selfProductName;
    }

    public String getSelfListPicture() {
        return selfListPicture;
    }

    public void setSelfListPicture(String selfListPicture) {
        this.selfListPicture = selfListPicture;
    }

    public String getSelfMirrorListPicture() {
        return selfMirrorListPicture;
    }

    public void setSelfMirrorListPicture(String selfMirrorListPicture) {
        this.selfMirrorListPicture = selfMirrorListPicture;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(int productAmount) {
        this.productAmount = productAmount;
    }

}
