/*
 * Holds one comment on a photo: commenter id, name, avatar URL, the time as ready-made text, and
 * the comment. MJJPhotosDetailAdapter shows every field except the id in each row.
 */
package com.telrivio.library.mjj.bean;

/**
 * 照片的一条评论
 */
public class MJJRemark {

	private String remarkUserId;
	private String remarkName;
	private String remarkPhoto;
	private String remarkTime;
	private String content;

	public String getRemarkUserId() {
		return remarkUserId;
	}

	public void setRemarkUserId(String remarkUserId) {
		this.remarkUserId = remarkUserId;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getRemarkPhoto() {
		return remarkPhoto;
	}

	public void setRemarkPhoto(String remarkPhoto) {
		this.remarkPhoto = remarkPhoto;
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
