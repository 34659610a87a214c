/*
 * Pairs one image file with the tags placed on it; the tag list stays null if it is never set.
 */
package com.telrivio.library.mjj.bean;

import java.util.List;

/**
 * 详情中的一张图片及其标签
 */
public class MJJPhotoIdList {

	private String picFile;
	private List<MJJContent> contentList;

	public String getPicFile() {
		return picFile;
	}

	public void setPicFile(String picFile) {
		this.picFile = picFile;
	}

	public List<MJJContent> getContentList() {
		return contentList;
	}

	public void setContentList(List<MJJContent> contentList) {
		this.contentList = contentList;
	}
}
