/*
 * Holds one store and its designers as fastjson reads them from the branch detail reply. The
 * fields are public, so the library can fill them without setters, and the getters only read them.
 * Ratings, counts and coordinates are all text.
 */
package com.evnenor.phone.customer.domain;

import java.util.List;

/**
 * A store as PartyBranchInfo/findBranchDetail returns it, with its designers.
 */
public class StoreDetailVo {
	public String city;
	public String branchId;
	public String name;
	public String telephone;
	/**
	 * Coordinates are kept as strings; parse them to double before using them on a map.
	 */
	public String longitude;
	public String latitude;
	public String address;
	/**
	 * Each designer has the same shape as a designer-list row, so the same OrderDesignerVo
	 * handling can show it.
	 */
	public List<OrderDesignerVo> designerList;
	public String mainPhoto;
	/**
	 * photos is one string, not a list; any split into separate pictures is left to the caller.
	 */
	public String photos;
	public String operationStatus;
	public String type;
	public String avgComRemark;
	public String avgEnvRemark;
	public String avgSerRemark;
	/**
	 * designerCount is read from the reply, not computed from the size of designerList.
	 */
	public String designerCount;

	public String getCity() {
		return city;
	}

	public String getBranchId() {
		return branchId;
	}

	public String getName() {
		return name;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getAddress() {
		return address;
	}

	public List<OrderDesignerVo> getDesignerList() {
		return designerList;
	}

	public String getMainPhoto() {
		return mainPhoto;
	}

	public String getPhotos() {
		return photos;
	}

	public String getOperationStatus() {
		return operationStatus;
	}

	public String getType() {
		return type;
	}

	public String getAvgComRemark() {
		return avgComRemark;
	}

	public String getAvgEnvRemark() {
		return avgEnvRemark;
	}

	public String getAvgSerRemark() {
		return avgSerRemark;
	}

	public String getDesignerCount() {
		return designerCount;
	}
}
