package com.evnenor.phone.customer.domain;

/**
 * The screen size and cache path, measured once at start.
 */
public class DeviceInfo {
	private int screenWidth;
	private int screenHeight;
	private String cachePath;

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}
}
