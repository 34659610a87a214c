/*
 * One service entry of a price list, held mostly as strings. The count and the two actual-price
 * fields are the only ones with setters, so they are the values meant to change after the entry is
 * built.
 */
package com.telrivio.library.store.bean;

import java.io.Serializable;

/**
 * 价目表中的一项服务；servicecount、yhfactprice、nyhfactprice 是开单时填写的数量和实收价
 */
public class StorePriceService implements Serializable {
	public String serviceId;
	public String parentservicename;
	public String serviceContent;
	public String photo;
	public String price;
	public String discount;
	public String designername;
	public String assentname;
	public String yhfactprice;
	public String nyhfactprice;
	/**
	 * An int that defaults to 0, so an entry whose count was never set reads as zero services.
	 */
	public int servicecount;

	public String getServiceId() {
		return serviceId;
	}

	public String getParentservicename() {
		return parentservicename;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPrice() {
		return price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getDesignername() {
		return designername;
	}

	public String getAssentname() {
		return assentname;
	}

	public String getYhfactprice() {
		return yhfactprice;
	}

	public String getNyhfactprice() {
		return nyhfactprice;
	}

	public void setYhfactprice(String yhfactprice) {
		this.yhfactprice = yhfactprice;
	}

	public void setNyhfactprice(String nyhfactprice) {
		this.nyhfactprice = nyhfactprice;
	}

	public int getServicecount() {
		return servicecount;
	}

	public void setServicecount(int servicecount) {
		this.servicecount = servicecount;
	}
}
