/*
 * A container with no members of its own; its nested class carries one list entry's fields as
 * plain getters and setters.
 */
package com.evnenor.phone.customer.wyx.bean;

/**
 * 造型请求列表 (MyModel/getMyModelingList 的 data.pageItems)
 */
public class DynamicBean {

	/**
	 * Nothing here is checked or converted, so a value missing from the data stays null, 0 or
	 * false. The status codes and the flag are stored as given and not interpreted in this class.
	 */
	public static class DynamicPageItems {
		private String photo;
		private String name;
		/**
		 * A plain int with no range check; no meaning is attached to its values in this class.
		 */
		private int status;
		private String addTime;
		private String userPhoto;
		private String message;
		private boolean flag;
		private String modelId;
		private String userId;

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getAddTime() {
			return addTime;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}

		public String getUserPhoto() {
			return userPhoto;
		}

		public void setUserPhoto(String userPhoto) {
			this.userPhoto = userPhoto;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public String getModelId() {
			return modelId;
		}

		public void setModelId(String modelId) {
			this.modelId = modelId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
}
