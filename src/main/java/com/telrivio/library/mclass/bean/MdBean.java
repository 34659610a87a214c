/*
 * Holds one M豆 record; integral is kept as text and shown as is, after a sign.
 */
package com.telrivio.library.mclass.bean;

/**
 * M豆明细
 */
public class MdBean {
	private String integral;
	private String content;
	private String addTime;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
