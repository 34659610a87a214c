/*
 * Holds one phone contact for the import list. The photo field has no setter and is never
 * assigned, so getPhoto always returns null.
 */
package com.telrivio.library.member.bean;

import android.graphics.Bitmap;

/**
 * 通讯录联系人；isChoose "0"为未添加
 */
public class ContactsInfo {
	private Bitmap photo;
	private String name;
	private String num;
	private String isChoose;

	public Bitmap getPhoto() {
		return photo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getIsChoose() {
		return isChoose;
	}

	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
	}
}
