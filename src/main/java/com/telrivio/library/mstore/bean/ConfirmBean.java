/*
 * Carries one goods line to be ordered. The seven-argument constructor fills the private fields,
 * which are read only through getters. The ten-argument constructor delegates to it and then sets
 * the three public attribute and type fields, which callers read directly.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;

/**
 * One goods line to be ordered: product, picture, name, colour (name and id), unit price and count.
 */
public class ConfirmBean implements Serializable {
	/**
	 * Left null by the seven-argument constructor; only the ten-argument constructor sets these
	 * three public fields.
	 */
	public String attributeId;
	public String attributeName;
	public String productType;
	private String productId;
	private String photo;
	private String name;
	private String color;
	private String colorId;
	/**
	 * The unit price stays a string as given; no arithmetic is done on it here.
	 */
	private String price;
	private int count;

	public ConfirmBean(String productId, String photo, String name, String color, String colorId, String price, int count) {
		this.productId = productId;
		this.photo = photo;
		this.name = name;
		this.color = color;
		this.colorId = colorId;
		this.price = price;
		this.count = count;
	}

	public ConfirmBean(String productId, String photo, String name, String color, String colorId, String price,
			String attributeId, String attributeName, int count, String productType) {
		// Delegating first keeps the core assignments in one place, so both constructors fill them
		// the same way.
		this(productId, photo, name, color, colorId, price, count);
		this.attributeId = attributeId;
		this.attributeName = attributeName;
		this.productType = productType;
	}

	public String getProductId() {
		return productId;
	}

	public String getPhoto() {
		return photo;
	}

	public String getName() {
		return name;
	}

	public String getColor() {
		return color;
	}

	public String getColorId() {
		return colorId;
	}

	public String getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}
}
