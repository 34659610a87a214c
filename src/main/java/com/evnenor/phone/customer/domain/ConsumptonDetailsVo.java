/*
 * One service line: the service text and its price, both strings, so any sum over several lines
 * must parse each price first. Being Serializable, an instance can be written out whole.
 */
package com.evnenor.phone.customer.domain;

import java.io.Serializable;

/**
 * One service charged on a finished appointment.
 */
public class ConsumptonDetailsVo implements Serializable {
	private String serviceContent;
	private String price;

	public String getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
