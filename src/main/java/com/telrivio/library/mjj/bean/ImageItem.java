/*
 * Describes one picked image as it moves between screens: its media store id and path, the paths
 * of its original, thumbnail and upload copies, the text written for it, and an edit state. Being
 * Parcelable, it must write and read its seven fields in exactly the same order. Equality depends
 * on the image path alone.
 */
package com.telrivio.library.mjj.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张图片；mjjPath为选中的原图，mjjCompletePath为要上传的图片，content为发布时写的文字
 */
public class ImageItem implements Parcelable {

	private String imageId;
	private String imagePath;
	private String mjjPath;
	private String mjjThumbnailPath;
	private String mjjCompletePath;
	private String content;
	/**
	 * Stored and parcelled as an int; its values come from the callers that set it.
	 */
	private int editState;

	public ImageItem() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them; a new field must go at the same
	 * position in both, or every later field is read into the wrong slot.
	 */
	protected ImageItem(Parcel in) {
		imageId = in.readString();
		imagePath = in.readString();
		mjjPath = in.readString();
		mjjThumbnailPath = in.readString();
		mjjCompletePath = in.readString();
		content = in.readString();
		editState = in.readInt();
	}

	/**
	 * Parcelable requires this to rebuild single items and arrays of items from a Parcel.
	 */
	public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
		@Override
		public ImageItem createFromParcel(Parcel in) {
			return new ImageItem(in);
		}

		@Override
		public ImageItem[] newArray(int size) {
			return new ImageItem[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are carried, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageId);
		dest.writeString(imagePath);
		dest.writeString(mjjPath);
		dest.writeString(mjjThumbnailPath);
		dest.writeString(mjjCompletePath);
		dest.writeString(content);
		dest.writeInt(editState);
	}

	/** 同一路径的图片视为同一张(传给其他页面再传回的图片仍能被认出) */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ImageItem)) {
			return false;
		}
		String path = ((ImageItem) o).imagePath;
		// Items with the same path are equal even when their other fields differ; an item without
		// a path equals only itself.
		return imagePath == null ? this == o : imagePath.equals(path);
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals: equal paths give equal hashes, and every item without a
		// path hashes to 0.
		return imagePath == null ? 0 : imagePath.hashCode();
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getMjjPath() {
		return mjjPath;
	}

	public void setMjjPath(String mjjPath) {
		this.mjjPath = mjjPath;
	}

	public String getMjjThumbnailPath() {
		return mjjThumbnailPath;
	}

	public void setMjjThumbnailPath(String mjjThumbnailPath) {
		this.mjjThumbnailPath = mjjThumbnailPath;
	}

	public String getMjjCompletePath() {
		return mjjCompletePath;
	}

	public void setMjjCompletePath(String mjjCompletePath) {
		this.mjjCompletePath = mjjCompletePath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getEditState() {
		return editState;
	}

	public void setEditState(int editState) {
		this.editState = editState;
	}
}
