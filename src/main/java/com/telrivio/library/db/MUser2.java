/*
 * Carries one contact's id, name, photo, branch, role and level, plus a pinyin key that sets the
 * order when contacts are sorted.
 */
package com.telrivio.library.db;

/**
 * 好友(聊天对象)，按拼音排序
 */
public class MUser2 implements Comparable<MUser2> {

	private String userId;
	private String name;
	private String photo;
	private String branchName;
	private String role;
	private String level;
	private String pinyin;

	public MUser2() {
	}

	public MUser2(String userId, String name, String photo) {
		this.userId = userId;
		this.name = name;
		this.photo = photo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	@Override
	public int compareTo(MUser2 another) {
		// Compares ignoring case. String.valueOf turns a null pinyin into the text "null" instead
		// of throwing, so a contact without pinyin sorts as that word: after "Li" and before
		// "Wang".
		return String.valueOf(pinyin).compareToIgnoreCase(String.valueOf(another.pinyin));
	}
}
