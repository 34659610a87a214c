// Stands in for xUtils 2's com.lidroid.xutils.http.RequestParams: url-encoded fields or a multipart body.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	final List<String[]> bodyParams = new ArrayList<String[]>();
	MultipartEntity bodyEntity;

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void setBodyEntity(MultipartEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}
}
