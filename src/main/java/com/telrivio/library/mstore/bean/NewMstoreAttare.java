/*
 * Holds one attribute option with its ids, price, stock and purchase numbers as public fields.
 * count starts at 1, while every other int starts at 0.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;

public class NewMstoreAttare implements Serializable {
    public String attributeValue;
    public String attributeId;
    public String attributeValueId;
    public String attributeName;
    public String price;
    public int stockNum;
    public int flag;
    public int keyAttribute;

    public int attributeType;
    public int purchaseNum;
    public int count = 1;
    public String productStorage;
}
