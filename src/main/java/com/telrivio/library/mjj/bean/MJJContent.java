/*
 * Holds one tag placed on a photo, with every field, the position included, kept as a string; it
 * is Serializable so it can be passed or stored whole.
 */
package com.telrivio.library.mjj.bean;

import java.io.Serializable;

/**
 * 照片上的标签：type 1普通文字 2门店 3设计师；abscissa/ordinate为相对图片边长的比例
 */
public class MJJContent implements Serializable {

	/**
	 * A fixed value, so stored or passed instances stay readable while the set of fields is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String content;
	private String branchId;
	private String designerName;
	/**
	 * A string fraction that callers must parse; for example, "0.5" places the tag halfway across
	 * the image.
	 */
	private String abscissa;
	private String ordinate;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getDesignerName() {
		return designerName;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	public String getAbscissa() {
		return abscissa;
	}

	public void setAbscissa(String abscissa) {
		this.abscissa = abscissa;
	}

	public String getOrdinate() {
		return ordinate;
	}

	public void setOrdinate(String ordinate) {
		this.ordinate = ordinate;
	}
}
