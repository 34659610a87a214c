package com.evnenor.phone.customer.domain;

/**
 * A picture in an upload grid: state 0 is the add button, 1 a picked file; tempPath is set once
 * the file was found.
 */
public class UploadPicture {
	private int state;
	private String path;
	private boolean loading;
	private String tempPath;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}
}
