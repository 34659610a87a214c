/*
 * One named group of services in a price list, holding the group name and its service entries in
 * public fields that also have getters.
 */
package com.telrivio.library.store.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 价目表的一类服务（PartyBranchInfo/getServicesAndTariff 的一项）
 */
public class StorePriceInfo implements Serializable {
	public String attrName;
	public List<StorePriceService> serviceList;

	public String getAttrName() {
		return attrName;
	}

	public List<StorePriceService> getServiceList() {
		return serviceList;
	}
}
