/*
 * Holds one comment notice: the commenter's avatar and name, the image commented on, the time as
 * text and the comment. Unlike MJJRemark, it carries the picture file and no commenter id.
 */
package com.telrivio.library.mjj.bean;

/**
 * 评论消息
 */
public class MJJRemarkInfo {

	private String remarkPhoto;
	private String picFile;
	private String remarkName;
	private String remarkTime;
	private String content;

	public String getRemarkPhoto() {
		return remarkPhoto;
	}

	public void setRemarkPhoto(String remarkPhoto) {
		this.remarkPhoto = remarkPhoto;
	}

	public String getPicFile() {
		return picFile;
	}

	public void setPicFile(String picFile) {
		this.picFile = picFile;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getRemarkTime() {
		return remarkTime;
	}

	public void setRemarkTime(String remarkTime) {
		this.remarkTime = remarkTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
