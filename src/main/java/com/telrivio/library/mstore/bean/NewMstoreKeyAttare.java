package com.telrivio.library.mstore.bean;

import java.io.Serializable;

/**
 * One choosable colour of a product; flag 1 = chosen.
 */
public class NewMstoreKeyAttare implements Serializable {
	public String price;
	public String attributeValue;
	public String attributeValueId;
	public String keyAttributeName;
	public String keyAttributeId;
	public int flag;
}
