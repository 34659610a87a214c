// Stands in for xUtils3's org.xutils.http.RequestParams: the url and the parameters of one request.
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	final String uri;
	/** names and values (String or File) in the order added */
	final List<Object[]> bodyParams = new ArrayList<Object[]>();
	boolean multipart;

	public RequestParams(String uri) {
		this.uri = uri;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File value) {
		bodyParams.add(new Object[] { name, value });
	}

	public void setMultipart(boolean multipart) {
		this.multipart = multipart;
	}
}
