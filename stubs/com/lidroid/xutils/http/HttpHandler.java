// Stands in for xUtils 2's com.lidroid.xutils.http.HttpHandler: one request through HttpURLConnection
// on a background thread, its callbacks on the main looper, its state, and cancel().
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpHandler<T> {

	public enum State {
		LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils2-http");
		t.setDaemon(true);
		return t;
	});

	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile State state = State.LOADING;
	private volatile HttpURLConnection conn;

	/** target null: the result is the body as a String; else it is saved to the target File */
	public HttpHandler(final String method, final String url, final RequestParams params, final int timeout,
			final String target, final RequestCallBack<T> callback) {
		main.post(() -> {
			if (state != State.CANCELLED) {
				callback.onStart();
			}
		});
		EXECUTOR.execute(() -> {
			Object result;
			try {
				result = load(method, url, params, timeout, target);
			} catch (HttpException e) {
				result = e;
			} catch (IOException e) {
				result = new HttpException(e);
			}
			final Object res = result;
			main.post(() -> deliver(callback, res));
		});
	}

	@SuppressWarnings("unchecked")
	private void deliver(RequestCallBack<T> callback, Object result) {
		if (state == State.CANCELLED) {
			return;
		}
		if (result instanceof HttpException) {
			state = State.FAILURE;
			HttpException e = (HttpException) result;
			callback.onFailure(e, e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
		} else {
			state = State.SUCCESS;
			callback.onSuccess(new ResponseInfo<T>((T) result));
		}
	}

	/**
	 * This stub never calls the callback's onLoading, so no upload or download progress is
	 * reported, unlike xUtils 2, whose handler reports progress through onLoading while a body is
	 * sent or read.
	 */
	private Object load(String method, String url, RequestParams params, int timeout, String target)
			throws IOException, HttpException {
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method);
		if ("POST".equals(method) && params != null) {
			conn.setDoOutput(true);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (params.bodyEntity != null) {
				conn.setRequestProperty("Content-Type", params.bodyEntity.getContentType());
				params.bodyEntity.writeTo(body);
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				StringBuilder sb = new StringBuilder();
				for (String[] p : params.bodyParams) {
					sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(p[0], "UTF-8")).append('=')
							.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
				}
				body.write(sb.toString().getBytes(StandardCharsets.UTF_8));
			}
			conn.setFixedLengthStreamingMode(body.size());
			OutputStream out = conn.getOutputStream();
			body.writeTo(out);
			out.close();
		}
		int code = conn.getResponseCode();
		if (code >= 300) {
			String reason = conn.getResponseMessage();
			conn.disconnect();
			throw new HttpException(code, reason);
		}
		InputStream in = conn.getInputStream();
		try {
			if (target == null) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			File file = new File(target);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				in.transferTo(out);
			} finally {
				out.close();
			}
			return file;
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	public State getState() {
		return state;
	}

	public void cancel() {
		state = State.CANCELLED;
		if (conn != null) {
			conn.disconnect();
		}
	}
}
