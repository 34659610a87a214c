/*
 * One past feedback as two strings, the time it was sent and its text, with plain getters and
 * setters and no parsing of the time.
 */
package com.evnenor.phone.customer.domain;

/**
 * One feedback the user sent.
 */
public class FeedbackVo {
	private String feedbackTime;
	private String feedbackDescription;

	public String getFeedbackTime() {
		return feedbackTime;
	}

	public void setFeedbackTime(String feedbackTime) {
		this.feedbackTime = feedbackTime;
	}

	public String getFeedbackDescription() {
		return feedbackDescription;
	}

	public void setFeedbackDescription(String feedbackDescription) {
		this.feedbackDescription = feedbackDescription;
	}
}
