/*
 * Holds all the data a photo detail screen shows for one post. That covers the author's id, name,
 * avatar, level, gender and role, the post time and message, and the viewer's follow and like
 * states. It also carries the like and comment totals and three lists: the images with their tags,
 * the comments, and the users who liked the post. Counts and states are all strings, and the class
 * is plain getters and setters with no checks.
 */
package com.telrivio.library.mjj.bean;

import java.util.List;

/**
 * 照片详情
 */
public class MJJPhotosDetailInfo {

	private String createOperator;
	private String createOperateName;
	private String photo;
	private String authenticationLevel;
	private String createDateTime;
	private String followStatus;
	private String supportStatus;
	private String gender;
	private String role;
	private String photoMessage;
	/**
	 * The totals are kept as text, so any arithmetic needs a parse first, for example "12" to 12.
	 */
	private String totalLike;
	private String totalReview;
	/**
	 * Each entry is one image of the post with its own list of tags.
	 */
	private List<MJJPhotoIdList> photoIdList;
	/**
	 * These are the same MJJRemark entries that MJJPhotosDetailAdapter.updateToList takes, one row
	 * each.
	 */
	private List<MJJRemark> remarkList;
	/**
	 * The users who liked the post, each carrying the viewer's follow state toward that user.
	 */
	private List<MJJSupport> supportList;

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public String getCreateOperateName() {
		return createOperateName;
	}

	public void setCreateOperateName(String createOperateName) {
		this.createOperateName = createOperateName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAuthenticationLevel() {
		return authenticationLevel;
	}

	public void setAuthenticationLevel(String authenticationLevel) {
		this.authenticationLevel = authenticationLevel;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(String followStatus) {
		this.followStatus = followStatus;
	}

	public String getSupportStatus() {
		return supportStatus;
	}

	public void setSupportStatus(String supportStatus) {
		this.supportStatus = supportStatus;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getPhotoMessage() {
		return photoMessage;
	}

	public void setPhotoMessage(String photoMessage) {
		this.photoMessage = photoMessage;
	}

	public String getTotalLike() {
		return totalLike;
	}

	public void setTotalLike(String totalLike) {
		this.totalLike = totalLike;
	}

	public String getTotalReview() {
		return totalReview;
	}

	public void setTotalReview(String totalReview) {
		this.totalReview = totalReview;
	}

	public List<MJJPhotoIdList> getPhotoIdList() {
		return photoIdList;
	}

	public void setPhotoIdList(List<MJJPhotoIdList> photoIdList) {
		this.photoIdList = photoIdList;
	}

	public List<MJJRemark> getRemarkList() {
		return remarkList;
	}

	public void setRemarkList(List<MJJRemark> remarkList) {
		this.remarkList = remarkList;
	}

	public List<MJJSupport> getSupportList() {
		return supportList;
	}

	public void setSupportList(List<MJJSupport> supportList) {
		this.supportList = supportList;
	}
}
