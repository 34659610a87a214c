/*
 * Holds one product entry: its id, name, picture, price as text, a top marker and a count, with
 * productType as the only public field.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;

public class GoodsBean implements Serializable{
    /**
     * Public and without accessors, unlike every other field here.
     */
    public String productType;

    private String productId;
    private String productName;
    private String listPicture;
    private String productPrice;
    /**
     * An int rather than a boolean, so any value is accepted; nothing here limits it to 0 and 1.
     */
    private int isTop;
    private int productNum;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getListPicture() {
        return listPicture;
    }

    public void setListPicture(String listPicture) {
        this.listPicture = listPicture;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }
}
