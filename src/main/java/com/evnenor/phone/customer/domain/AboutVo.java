/*
 * A two-field holder for a brand logo and memo text, with plain getters and setters.
 */
package com.evnenor.phone.customer.domain;

/**
 * The brand's introduction.
 */
public class AboutVo {
	private String logo;
	private String memo;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
