/*
 * Holds one user who liked a photo: user id, name, avatar URL, a remarkTime field, the image file
 * and the viewer's follow state toward that user. All values are strings kept as received, behind
 * plain getters and setters.
 */
package com.telrivio.library.mjj.bean;

/**
 * 给照片点赞的人；followStatus为当前用户对他的关注状态
 */
public class MJJSupport {

	private String supportUserId;
	private String supportName;
	private String supportPhoto;
	private String remarkTime;
	private String picFile;
	private String followStatus;

	public String getSupportUserId() {
		return supportUserId;
	}

	public void setSupportUserId(String supportUserId) {
		this.supportUserId = supportUserId;
	}

	public String getSupportName() {
		return supportName;
	}

	public void setSupportName(String supportName) {
		this.supportName = supportName;
	}

	public String getSupportPhoto() {
		return supportPhoto;
	}

	public void setSupportPhoto(String supportPhoto) {
		this.supportPhoto = supportPhoto;
	}

	public String getRemarkTime() {
		return remarkTime;
	}

	public void setRemarkTime(String remarkTime) {
		this.remarkTime = remarkTime;
	}

	public String getPicFile() {
		return picFile;
	}

	public void setPicFile(String picFile) {
		this.picFile = picFile;
	}

	public String getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(String followStatus) {
		this.followStatus = followStatus;
	}
}
