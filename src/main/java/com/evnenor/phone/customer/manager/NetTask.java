package com.evnenor.phone.customer.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.utils.NetUtil;

/**
 * Posts one RequestVo off the main thread and hands the reply to onPost on the main thread: the
 * parser's result when parse is true, the raw body otherwise; null when the request failed.
 */
public abstract class NetTask<T> extends AsyncTask<RequestVo, Void, T> {
	private final boolean parse;

	public NetTask(boolean parse, Context context) {
		this.parse = parse;
	}

	protected abstract void onPre();

	protected abstract void onPost(T result);

	@Override
	protected void onPreExecute() {
		onPre();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(RequestVo... params) {
		try {
			if (parse) {
				return (T) NetUtil.post(params[0], 15000);
			}
			return (T) NetUtil.post(params[0], 15000, false);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(T result) {
		onPost(result);
	}
}
