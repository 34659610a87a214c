// Stands in for xUtils3 (org.xutils:xutils), which is not served: the entry point x.http().
package org.xutils;

public final class x {

	private static final HttpManager HTTP = new org.xutils.http.HttpManagerImpl();

	private x() {
	}

	public static HttpManager http() {
		return HTTP;
	}
}
