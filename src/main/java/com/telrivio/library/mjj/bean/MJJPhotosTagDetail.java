/*
 * Holds the header of a tag page together with the photos shown on it. The fields fall into three
 * groups: label-prefixed ones, designer-prefixed ones, and unprefixed ones such as fansCount,
 * branchUseCount, memo and mainPhoto. Every count and state is a string kept as received.
 */
package com.telrivio.library.mjj.bean;

import java.util.List;

/**
 * 标签页的头部信息，infoList为本页的照片
 */
public class MJJPhotosTagDetail {

	/**
	 * The page's photos, of the same MJJPhotosTag type that PhotosOfAllFragment lists.
	 */
	private List<MJJPhotosTag> infoList;
	/**
	 * Identifies the designer that the designer-prefixed fields describe.
	 */
	private String designerUserId;
	/**
	 * Separate from labelFollowStatus and designerFollowStatus; each of the three is set on its
	 * own.
	 */
	private String followStatus;
	private String labelFansCount;
	private String labelUseCount;
	private String labelFollowStatus;
	private String fansCount;
	private String branchUseCount;
	private String memo;
	private String mainPhoto;
	private String designerFansCount;
	private String designerUseCount;
	private String designerMemo;
	private String designerFollowStatus;
	private String designerPhoto;
	/**
	 * Stored as received; this class does not interpret it.
	 */
	private String operationStatus;

	public List<MJJPhotosTag> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<MJJPhotosTag> infoList) {
		this.infoList = infoList;
	}

	public String getDesignerUserId() {
		return designerUserId;
	}

	public void setDesignerUserId(String designerUserId) {
		this.designerUserId = designerUserId;
	}

	public String getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(String followStatus) {
		this.followStatus = followStatus;
	}

	public String getLabelFansCount() {
		return labelFansCount;
	}

	public void setLabelFansCount(String labelFansCount) {
		this.labelFansCount = labelFansCount;
	}

	public String getLabelUseCount() {
		return labelUseCount;
	}

	public void setLabelUseCount(String labelUseCount) {
		this.labelUseCount = labelUseCount;
	}

	public String getLabelFollowStatus() {
		return labelFollowStatus;
	}

	public void setLabelFollowStatus(String labelFollowStatus) {
		this.labelFollowStatus = labelFollowStatus;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getBranchUseCount() {
		return branchUseCount;
	}

	public void setBranchUseCount(String branchUseCount) {
		this.branchUseCount = branchUseCount;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMainPhoto() {
		return mainPhoto;
	}

	public void setMainPhoto(String mainPhoto) {
		this.mainPhoto = mainPhoto;
	}

	public String getDesignerFansCount() {
		return designerFansCount;
	}

	public void setDesignerFansCount(String designerFansCount) {
		this.designerFansCount = designerFansCount;
	}

	public String getDesignerUseCount() {
		return designerUseCount;
	}

	public void setDesignerUseCount(String designerUseCount) {
		this.designerUseCount = designerUseCount;
	}

	public String getDesignerMemo() {
		return designerMemo;
	}

	public void setDesignerMemo(String designerMemo) {
		this.designerMemo = designerMemo;
	}

	public String getDesignerFollowStatus() {
		return designerFollowStatus;
	}

	public void setDesignerFollowStatus(String designerFollowStatus) {
		this.designerFollowStatus = designerFollowStatus;
	}

	public String getDesignerPhoto() {
		return designerPhoto;
	}

	public void setDesignerPhoto(String designerPhoto) {
		this.designerPhoto = designerPhoto;
	}

	public String getOperationStatus() {
		return operationStatus;
	}

	public void setOperationStatus(String operationStatus) {
		this.operationStatus = operationStatus;
	}
}
