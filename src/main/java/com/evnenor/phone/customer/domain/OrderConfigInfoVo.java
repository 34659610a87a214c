package com.evnenor.phone.customer.domain;

/**
 * A service item a store offers; two are equal when their names are.
 */
public class OrderConfigInfoVo {
	private String attrName;

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OrderConfigInfoVo && attrName != null
				&& attrName.equals(((OrderConfigInfoVo) o).attrName);
	}

	@Override
	public int hashCode() {
		return attrName == null ? 0 : attrName.hashCode();
	}
}
