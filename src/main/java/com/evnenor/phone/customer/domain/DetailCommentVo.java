/*
 * One review as public strings with getters only: the reviewer's name and photo, the rating, text,
 * time and images.
 */
package com.evnenor.phone.customer.domain;

/**
 * One review of a designer (RemarkInfo/findList).
 */
public class DetailCommentVo {
	public String name;
	public String photo;
	public String designerRemark;
	public String content;
	public String remarkTime;
	/**
	 * images is a single string, not a list.
	 */
	public String images;

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getDesignerRemark() {
		return designerRemark;
	}

	public String getContent() {
		return content;
	}

	public String getRemarkTime() {
		return remarkTime;
	}

	public String getImages() {
		return images;
	}
}
