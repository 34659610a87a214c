package com.evnenor.phone.customer.domain;

/**
 * A time slot of a day ("HH:mm"); busy 1 means it cannot be booked.
 */
public class OrderTimeVo {
	private String timePoint;
	private int busy;

	public String getTimePoint() {
		return timePoint;
	}

	public void setTimePoint(String timePoint) {
		this.timePoint = timePoint;
	}

	public int getBusy() {
		return busy;
	}

	public void setBusy(int busy) {
		this.busy = busy;
	}
}
