package com.telrivio.library.mstore.bean;

import java.io.Serializable;

/**
 * One numbered line of a member card's terms.
 */
public class CardMXBean implements Serializable {
	private String id;
	private String text;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
