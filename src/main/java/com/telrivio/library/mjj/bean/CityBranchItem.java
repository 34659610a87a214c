/*
 * Holds one store in a city for a list: main photo, name, average rating and distance, where
 * distance is kept as display text.
 */
package com.telrivio.library.mjj.bean;

/**
 * 城市中的门店
 */
public class CityBranchItem {

	private String mainPhoto;
	private String name;
	/**
	 * The only numeric field, a float that stays 0 if it is never set.
	 */
	private float avgComRemark;
	private String distance;

	public String getMainPhoto() {
		return mainPhoto;
	}

	public void setMainPhoto(String mainPhoto) {
		this.mainPhoto = mainPhoto;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getAvgComRemark() {
		return avgComRemark;
	}

	public void setAvgComRemark(float avgComRemark) {
		this.avgComRemark = avgComRemark;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
