/*
 * Serializable holder with public fields for one banner entry, filled either all at once by the
 * six-argument constructor or field by field after the empty one.
 */
package com.evnenor.phone.customer.domain;

import java.io.Serializable;

public class BannelVo implements Serializable{
	public int type;
	public String contentId;
	public String name;
	public String picFile;
	public String picDetails;
	public String webSite;
	public BannelVo(int type, String contentId, String name, String picFile,
			String picDetails, String webSite) {
		super();
		this.type = type;
		this.contentId = contentId;
		this.name = name;
		this.picFile = picFile;
		this.picDetails = picDetails;
		this.webSite = webSite;
	}
	public BannelVo() {
		super();
	}
	
	
}
