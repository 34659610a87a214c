/*
 * Holds one product's details as a mutable bean: identity, list picture and up to four detail
 * pictures, a coupon and a top marker, a review count, and the fields of one review with up to
 * three photos. The two lists and the two remark attribute strings are public and read directly;
 * every other field goes through a getter and setter pair. MStoreGoodDetailsUI builds one from the
 * detail response and exposes it through getGDBean.
 */
package com.telrivio.library.mstore.bean;

import java.util.List;

/**
 * One product with its colours (keyAttributeList), its other attributes and its first review.
 */
public class GoodsDetailsBean {
	/**
	 * Public and unguarded: it stays null if the data carries no such list, so readers must check
	 * before iterating.
	 */
	public List<NewMstoreKeyAttare> keyAttributeList;
	public List<NewMstoreAttare> attributeList;
	public String remarkAttributeName;
	public String remarkAttributeValue;
	private String productId;
	private String productName;
	private String productPic;
	private String detailPicture1;
	private String detailPicture2;
	private String detailPicture3;
	private String detailPicture4;
	/**
	 * isCoupon is a string while isTop is an int, so each must be read and compared with its own
	 * type.
	 */
	private String isCoupon;
	private int isTop;
	/**
	 * Total number of reviews, separate from the single review held in the fields below.
	 */
	private int remarkNum;
	private String remarkName;
	/**
	 * Named assesment here while GoodRecommendBean uses assessment, so the two beans do not share
	 * accessor names for the review text.
	 */
	private String assesment;
	private String showPhoto1;
	private String showPhoto2;
	private String showPhoto3;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getDetailPicture1() {
		return detailPicture1;
	}

	public void setDetailPicture1(String detailPicture1) {
		this.detailPicture1 = detailPicture1;
	}

	public String getDetailPicture2() {
		return detailPicture2;
	}

	public void setDetailPicture2(String detailPicture2) {
		this.detailPicture2 = detailPicture2;
	}

	public String getDetailPicture3() {
		return detailPicture3;
	}

	public void setDetailPicture3(String detailPicture3) {
		this.detailPicture3 = detailPicture3;
	}

	public String getDetailPicture4() {
		return detailPicture4;
	}

	public void setDetailPicture4(String detailPicture4) {
		this.detailPicture4 = detailPicture4;
	}

	public String getIsCoupon() {
		return isCoupon;
	}

	public void setIsCoupon(String isCoupon) {
		this.isCoupon = isCoupon;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public int getRemarkNum() {
		return remarkNum;
	}

	public void setRemarkNum(int remarkNum) {
		this.remarkNum = remarkNum;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getAssesment() {
		return assesment;
	}

	public void setAssesment(String assesment) {
		this.assesment = assesment;
	}

	public String getShowPhoto1() {
		return showPhoto1;
	}

	public void setShowPhoto1(String showPhoto1) {
		this.showPhoto1 = showPhoto1;
	}

	public String getShowPhoto2() {
		return showPhoto2;
	}

	public void setShowPhoto2(String showPhoto2) {
		this.showPhoto2 = showPhoto2;
	}

	public String getShowPhoto3() {
		return showPhoto3;
	}

	public void setShowPhoto3(String showPhoto3) {
		this.showPhoto3 = showPhoto3;
	}
}
