/*
 * Holds one product review as a plain mutable bean. The reviewer name, date, text and up to three
 * picture addresses go through setter and getter pairs, while the two public attribute fields are
 * assigned directly.
 */
package com.telrivio.library.mstore.bean;

import java.io.Serializable;

/**
 * One review of a product.
 */
public class GoodRecommendBean implements Serializable {
	public String attributeName;
	public String attributeValue;
	private String remarkName;
	private String remarkDate;
	private String assessment;
	/**
	 * The pictures sit in three separate slots rather than a list; MStoreGoodDetailsUI.showPhotos
	 * skips null or empty slots when it collects them.
	 */
	private String showPhoto1;
	private String showPhoto2;
	private String showPhoto3;

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getRemarkDate() {
		return remarkDate;
	}

	public void setRemarkDate(String remarkDate) {
		this.remarkDate = remarkDate;
	}

	public String getAssessment() {
		return assessment;
	}

	public void setAssessment(String assessment) {
		this.assessment = assessment;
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
