/*
 * Holds one photo post in a feed: post id, first image, author details, the viewer's like and
 * follow states, like and comment totals, and its tags. It is Serializable so a whole entry can be
 * handed between screens. While the uploading flag is set, PhotosOfAllFragment will not open the
 * entry.
 */
package com.telrivio.library.mjj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 照片列表的一项(全部、朋友、推荐、标签页)
 */
public class MJJPhotosTag implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent as "infoId" when liking the post and as "photoId" when opening its detail screen.
	 */
	private String infoId;
	/**
	 * PhotosOfAllFragment sets this to "1" after a successful like; otherwise it is copied from
	 * the server or from the detail screen's result.
	 */
	private String supportStatus;
	/**
	 * Replaced with the total returned by the like request, never counted up locally.
	 */
	private String totalLike;
	private String totalReview;
	private String followStatus;
	private String createOperator;
	private String createOperateName;
	private String photo;
	private String role;
	private String picFile;
	private String createDateTime;
	private String authenticationLevel;
	private String gender;
	private List<MJJContent> contentList;
	/**
	 * While true, taps on this entry in the grid do not open the detail screen.
	 */
	private boolean uploading;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getSupportStatus() {
		return supportStatus;
	}

	public void setSupportStatus(String supportStatus) {
		this.supportStatus = supportStatus;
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

	public String getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(String followStatus) {
		this.followStatus = followStatus;
	}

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

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getPicFile() {
		return picFile;
	}

	public void setPicFile(String picFile) {
		this.picFile = picFile;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getAuthenticationLevel() {
		return authenticationLevel;
	}

	public void setAuthenticationLevel(String authenticationLevel) {
		this.authenticationLevel = authenticationLevel;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public List<MJJContent> getContentList() {
		return contentList;
	}

	public void setContentList(List<MJJContent> contentList) {
		this.contentList = contentList;
	}

	public boolean isUploading() {
		return uploading;
	}

	public void setUploading(boolean uploading) {
		this.uploading = uploading;
	}
}
