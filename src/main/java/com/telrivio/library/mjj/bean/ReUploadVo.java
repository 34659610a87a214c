/*
 * Pairs a failed post's folder name with the ImageItem list to upload again; setItems keeps the
 * list it is given rather than a copy.
 */
package com.telrivio.library.mjj.bean;

import java.util.ArrayList;

/**
 * 一次发布失败、待重新上传的照片：pathName为保存时的毫秒时间(也是其文件夹名)
 */
public class ReUploadVo {

	private String pathName;
	private ArrayList<ImageItem> items;

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public ArrayList<ImageItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<ImageItem> items) {
		this.items = items;
	}
}
