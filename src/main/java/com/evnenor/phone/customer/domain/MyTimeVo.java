package com.evnenor.phone.customer.domain;

/**
 * A day of the booking week: time holds the day in milliseconds until a slot is chosen, then the
 * order time; userSelectTime is the text the booking form shows.
 */
public class MyTimeVo {
	private String time;
	private String weekdayText;
	private String mouthText;
	private String userSelectTime;

	public MyTimeVo(String time, String weekdayText, String mouthText, String userSelectTime) {
		this.time = time;
		this.weekdayText = weekdayText;
		this.mouthText = mouthText;
		this.userSelectTime = userSelectTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWeekdayText() {
		return weekdayText;
	}

	public String getMouthText() {
		return mouthText;
	}

	public String getUserSelectTime() {
		return userSelectTime;
	}

	public void setUserSelectTime(String userSelectTime) {
		this.userSelectTime = userSelectTime;
	}
}
