/*
 * A read-only view of a collected designer. The fields are public and filled from outside, the
 * getters just return them, and nothing here checks or converts values.
 */
package com.evnenor.phone.customer.domain;

/**
 * A collected designer (WorkCollect/findCollects, type 1).
 */
public class CollectionDesingerVo {
	public String collectId;
	public String designerUserId;
	/**
	 * The deletion flag is a raw string whose values are not defined here.
	 */
	public String designerDeleteStatus;
	public String name;
	public String level;
	public String photo;
	public String avgDesignerRemark;
	public String collectTime;

	public String getCollectId() {
		return collectId;
	}

	public String getDesignerUserId() {
		return designerUserId;
	}

	public String getDesignerDeleteStatus() {
		return designerDeleteStatus;
	}

	public String getName() {
		return name;
	}

	public String getLevel() {
		return level;
	}

	public String getPhoto() {
		return photo;
	}

	public String getAvgDesignerRemark() {
		return avgDesignerRemark;
	}

	public String getCollectTime() {
		return collectTime;
	}
}
