/*
 * Plain holder for update info: version, file size, message, download url and forceUpdate, all
 * kept as strings with no parsing here.
 */
package com.evnenor.phone.customer.domain;

/**
 * The newest client version the backend knows of.
 */
public class ClientVersion {
	private String version;
	private String fileSize;
	private String message;
	private String url;
	/**
	 * Kept as a string, so whatever reads it must compare text values rather than a boolean.
	 */
	private String forceUpdate;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
