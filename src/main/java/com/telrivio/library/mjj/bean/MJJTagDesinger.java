/*
 * Holds one designer offered as a photo tag: user id, avatar, name, branch name and a recommend
 * flag. Unlike most of the beans here, recommend is a real boolean, and it is false until set.
 */
package com.telrivio.library.mjj.bean;

/**
 * 可作为标签的设计师
 */
public class MJJTagDesinger {

	private String designerUserId;
	private String designerPhoto;
	private String designerName;
	private String branchName;
	private boolean recommend;

	public String getDesignerUserId() {
		return designerUserId;
	}

	public void setDesignerUserId(String designerUserId) {
		this.designerUserId = designerUserId;
	}

	public String getDesignerPhoto() {
		return designerPhoto;
	}

	public void setDesignerPhoto(String designerPhoto) {
		this.designerPhoto = designerPhoto;
	}

	public String getDesignerName() {
		return designerName;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}
}
