package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the backend's reply {"status":200,"data":…,"error":{…}} into a result: a reply whose status
 * is not 200 gives null, otherwise the subclass reads the data text.
 */
public abstract class BaseParser<T> {
	protected Context context;
	protected Handler handler;

	public BaseParser() {
	}

	public BaseParser(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public T parse(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		if (!"200".equals(root.optString("status"))) {
			return null;
		}
		return parseJSON(root.optString("data"));
	}

	/** The result read from the envelope's data, as JSON text. */
	protected abstract T parseJSON(String data);
}
