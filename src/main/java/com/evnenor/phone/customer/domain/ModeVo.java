/*
 * Holds one saved hairstyle picture and can travel inside an Intent or Bundle as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same eleven fields in the same order
 * with matching types, because a Parcel is read back in sequence with no field names. Adding a
 * field means adding it at the same place in both. CREATOR is what the platform uses to rebuild
 * single instances and arrays.
 */
package com.evnenor.phone.customer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved hairstyle picture; groupId and groupName are set by the list screen from the group
 * it came in.
 */
public class ModeVo implements Parcelable {
	private long id;
	private String website;
	private String name;
	private String addTime;
	private String branchId;
	private String branchName;
	private String designerUserId;
	private String designerName;
	private String remarks;
	/**
	 * groupId is an int, so unlike the strings it cannot be null; an unset value is parcelled as
	 * 0.
	 */
	private int groupId;
	private String groupName;

	/**
	 * The empty constructor is for building an instance field by field through the setters.
	 */
	public ModeVo() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: id as a long, eight strings, groupId as an
	 * int, then groupName.
	 */
	protected ModeVo(Parcel in) {
		id = in.readLong();
		website = in.readString();
		name = in.readString();
		addTime = in.readString();
		branchId = in.readString();
		branchName = in.readString();
		designerUserId = in.readString();
		designerName = in.readString();
		remarks = in.readString();
		groupId = in.readInt();
		groupName = in.readString();
	}

	public static final Creator<ModeVo> CREATOR = new Creator<ModeVo>() {
		@Override
		public ModeVo createFromParcel(Parcel in) {
			return new ModeVo(in);
		}

		@Override
		public ModeVo[] newArray(int size) {
			return new ModeVo[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// id is written as a long, so it must also be read with readLong to keep every later field
		// aligned.
		dest.writeLong(id);
		dest.writeString(website);
		dest.writeString(name);
		dest.writeString(addTime);
		dest.writeString(branchId);
		dest.writeString(branchName);
		dest.writeString(designerUserId);
		dest.writeString(designerName);
		dest.writeString(remarks);
		dest.writeInt(groupId);
		dest.writeString(groupName);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getDesignerUserId() {
		return designerUserId;
	}

	public void setDesignerUserId(String designerUserId) {
		this.designerUserId = designerUserId;
	}

	public String getDesignerName() {
		return designerName;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
