package com.example.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the device's albums (id "-1" is the camera entry); mjjPath is the picture chosen
 * for editing.
 */
public class ImageItem implements Parcelable {
	private String imageId;
	private String imagePath;
	private String mjjPath;

	public ImageItem() {
	}

	protected ImageItem(Parcel in) {
		imageId = in.readString();
		imagePath = in.readString();
		mjjPath = in.readString();
	}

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
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageId);
		dest.writeString(imagePath);
		dest.writeString(mjjPath);
	}

	/** The same file is the same picture: a selection handed over as paths is recognised again. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ImageItem)) {
			return false;
		}
		String path = ((ImageItem) o).imagePath;
		return imagePath == null ? this == o : imagePath.equals(path);
	}

	@Override
	public int hashCode() {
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
}
