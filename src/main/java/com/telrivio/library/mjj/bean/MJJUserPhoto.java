/*
 * Holds one post in a user's photo list: the post id, the number of images as a string, and the
 * image file shown for the post.
 */
package com.telrivio.library.mjj.bean;

/**
 * 某个用户发布的一组照片：首张图片和张数
 */
public class MJJUserPhoto {

	private String infoId;
	private String picCount;
	private String picFile;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getPicCount() {
		return picCount;
	}

	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	public String getPicFile() {
		return picFile;
	}

	public void setPicFile(String picFile) {
		this.picFile = picFile;
	}
}
