// Stands in for xUtils3's org.xutils.http.HttpManagerImpl: real HTTP through HttpURLConnection on a
// background thread; the callback runs on the main looper. A GET sends its body parameters in the
// query string; a POST sends them url-encoded, or as multipart/form-data when multipart is set or a
// File is among them. The result is the body as a String, or parsed into a JSONObject when the
// callback's type argument is JSONObject.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.xutils.HttpManager;
import org.xutils.common.Callback;

/**
 * Runs each request on a daemon worker thread and posts the outcome to the main looper, where
 * deliver calls exactly one of onCancelled, onError or onSuccess and then always onFinished.
 */
public final class HttpManagerImpl implements HttpManager {

	private static final int TIMEOUT = 15 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils-http");
		t.setDaemon(true);
		return t;
	});

	@Override
	public <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback) {
		return request("GET", entity, callback);
	}

	@Override
	public <T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback) {
		return request("POST", entity, callback);
	}

	private <T> Callback.Cancelable request(final String method, final RequestParams params,
			final Callback.CommonCallback<T> callback) {
		// Only a JSONObject type argument gets parsing; every other type receives the body String,
		// so a callback typed JSONArray, File or byte[] fails its cast inside onSuccess and ends
		// in onError with isOnCallback true, unlike xUtils3, which converts the body to those
		// types.
		final boolean asJson = resultType(callback.getClass()) == JSONObject.class;
		final Handler main = new Handler(Looper.getMainLooper());
		final boolean[] cancelled = new boolean[1];
		EXECUTOR.execute(() -> {
			Object result = null;
			Throwable error = null;
			try {
				String body = send(method, params);
				result = asJson ? new JSONObject(body) : body;
			} catch (Throwable e) {
				error = e;
			}
			final Object res = result;
			final Throwable err = error;
			main.post(() -> deliver(callback, cancelled[0], res, err));
		});
		return () -> cancelled[0] = true;
	}

	@SuppressWarnings("unchecked")
	private static <T> void deliver(Callback.CommonCallback<T> callback, boolean cancelled, Object result,
			Throwable error) {
		if (cancelled) {
			callback.onCancelled(new Callback.CancelledException("cancelled by user"));
		} else if (error != null) {
			callback.onError(error, false);
		} else {
			try {
				callback.onSuccess((T) result);
			} catch (Throwable ex) {
				// as xUtils3 does: a throw inside onSuccess is handed to onError with isOnCallback true
				Log.e("xUtils", "onSuccess threw", ex);
				callback.onError(ex, true);
			}
		}
		callback.onFinished();
	}

	/** The type argument the (anonymous) callback class gives CommonCallback. */
	private static Type resultType(Class<?> c) {
		for (; c != null; c = c.getSuperclass()) {
			for (Type t : c.getGenericInterfaces()) {
				if (t instanceof ParameterizedType
						&& ((ParameterizedType) t).getRawType() == Callback.CommonCallback.class) {
					return ((ParameterizedType) t).getActualTypeArguments()[0];
				}
			}
		}
		return String.class;
	}

	private static String send(String method, RequestParams params) throws IOException {
		boolean hasFile = false;
		for (Object[] p : params.bodyParams) {
			hasFile |= p[1] instanceof File;
		}
		String url = params.uri;
		if ("GET".equals(method) && !params.bodyParams.isEmpty()) {
			url += (url.contains("?") ? "&" : "?") + urlEncoded(params);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method);
		if ("POST".equals(method)) {
			conn.setDoOutput(true);
			byte[] body;
			if (params.multipart || hasFile) {
				String boundary = "----xutils" + System.nanoTime();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				body = multipart(params, boundary);
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				body = urlEncoded(params).getBytes(StandardCharsets.UTF_8);
			}
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		int code = conn.getResponseCode();
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
		conn.disconnect();
		if (code >= 300) {
			// Any status of 300 or more fails with a plain IOException holding the code and body
			// text, where xUtils3 hands onError an HttpException that carries the code.
			throw new IOException("HTTP " + code + ": " + text);
		}
		return text;
	}

	private static String urlEncoded(RequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Object[] p : params.bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
					.append(p[1] == null ? "" : URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
		}
		return sb.toString();
	}

	private static byte[] multipart(RequestParams params, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] p : params.bodyParams) {
			StringBuilder head = new StringBuilder("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
			if (p[1] instanceof File) {
				File f = (File) p[1];
				String type = URLConnection.guessContentTypeFromName(f.getName());
				head.append("; filename=\"").append(f.getName()).append("\"\r\nContent-Type: ")
						.append(type == null ? "application/octet-stream" : type);
			} else {
				head.append("\r\nContent-Type: text/plain; charset=UTF-8");
			}
			out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
			if (p[1] instanceof File) {
				out.write(readAll(new FileInputStream((File) p[1])));
			} else if (p[1] != null) {
				out.write(((String) p[1]).getBytes(StandardCharsets.UTF_8));
			}
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
