/*
 * Holds one row of a following or follower list: avatar URL, the followed user's name, the
 * follower's name and two follow states. All values are strings kept as received, behind plain
 * getters and setters.
 */
package com.telrivio.library.mjj.bean;

/**
 * 关注或粉丝列表的一项
 */
public class MJJFocusOrFansInfo {

	private String photo;
	private String beConcernedName;
	private String fansName;
	/**
	 * Both states are stored without checks; nothing in this class reads their values.
	 */
	private String concernedState;
	private String secondConcernedState;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getBeConcernedName() {
		return beConcernedName;
	}

	public void setBeConcernedName(String beConcernedName) {
		this.beConcernedName = beConcernedName;
	}

	public String getFansName() {
		return fansName;
	}

	public void setFansName(String fansName) {
		this.fansName = fansName;
	}

	public String getConcernedState() {
		return concernedState;
	}

	public void setConcernedState(String concernedState) {
		this.concernedState = concernedState;
	}

	public String getSecondConcernedState() {
		return secondConcernedState;
	}

	public void setSecondConcernedState(String secondConcernedState) {
		this.secondConcernedState = secondConcernedState;
	}
}
