/*
 * Sends url-encoded posts and multipart uploads over HttpURLConnection and returns the reply body
 * as UTF-8 text, or null on any exception. The parsing post builds on the raw-body post, then
 * hands that text to the request's parser. open prepares each connection, read drains the reply
 * and disconnects, and copy moves the bytes. NetTask calls the two post forms with a 15000 ms
 * timeout.
 */
package com.evnenor.phone.customer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnenor.phone.customer.Config;
import com.evnenor.phone.customer.domain.RequestVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * HTTP to the backend: url-encoded posts on Config.HOST + the request's path, and multipart
 * uploads to a full address. Each call gives null when the request fails.
 */
public class NetUtil {
	/**
	 * The boundary separates multipart parts, so it must never appear inside a field value or
	 * file's bytes.
	 */
	private static final String BOUNDARY = "----evnenorFormBoundary";

	/**
	 * Gives false when there is no active network, since getActiveNetworkInfo then returns null,
	 * or when the network is not connected.
	 */
	public static boolean hasNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The request's parser's result for the reply. */
	public static Object post(RequestVo vo, int timeout) {
		// Null here means the post itself failed. A parser exception, such as malformed JSON, is
		// also caught and gives null, so callers cannot tell a failure, a non-200 status and bad
		// JSON apart.
		String body = post(vo, timeout, false);
		try {
			return body == null ? null : vo.jsonParser.parse(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The reply's body as it came (callers pass false: no parsing). */
	public static String post(RequestVo vo, int timeout, boolean parse) {
		try {
			StringBuilder form = new StringBuilder();
			// With a null map, an empty body is sent.
			if (vo.requestDataMap != null) {
				for (Map.Entry<String, String> e : vo.requestDataMap.entrySet()) {
					// Each pair after the first is preceded by '&'; for example {a:"1", b:"x y"}
					// gives "a=1&b=x+y" (URLEncoder turns the space into +). A null value is sent
					// as "key=".
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
			// requestUrl is appended straight onto Config.HOST, so it must be a path relative to
			// it.
			HttpURLConnection conn = open(Config.HOST + vo.requestUrl, timeout,
					"application/x-www-form-urlencoded; charset=UTF-8");
			// getOutputStream opens the connection, and the body must be fully written and closed
			// before read asks for the reply.
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// For HTTP error statuses, getInputStream throws, so such replies end in the catch and
			// give null.
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Multipart: the fields and one file under the name field. */
	public static String formSubmit(String field, String path, Map<String, String> params, String url) {
		// A null path makes new File throw, so the upload returns null.
		return formSubmitForFiles(field, Collections.singletonList(path), params, url);
	}

	/** Multipart: the fields and every file under the name field. */
	public static String formSubmitForFiles(String field, List<String> paths, Map<String, String> params, String url) {
		try {
			// The 30000 ms limit applies to both connecting and reading, twice the 15000 ms that
			// NetTask posts use.
			HttpURLConnection conn = open(url, 30000, "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Each field part is the delimiter line, a Content-Disposition header, a blank
					// line, then the value and CRLF; values are not escaped, and a null value is
					// written as the text "null".
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			// With a null list, only the fields and the closing delimiter are sent.
			for (String path : paths == null ? Collections.<String>emptyList() : paths) {
				File file = new File(path);
				// Every file goes under the same field name, with its last path segment as
				// filename and a generic binary content type.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field
						+ "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// A missing file throws here, which ends the whole upload with null.
				InputStream in = new FileInputStream(file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				// This CRLF ends the file's bytes before the next delimiter.
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing delimiter with the trailing "--" marks the last part; without it, the
			// multipart body is incomplete.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Both timeouts take the same millisecond value, and setDoOutput(true) is what allows a
	 * request body to be written.
	 */
	private static HttpURLConnection open(String url, int timeout, String type) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", type);
		return conn;
	}

	/**
	 * The whole reply is read into memory. The finally block disconnects even when reading throws.
	 */
	private static String read(HttpURLConnection conn) throws Exception {
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			// Decoding after all bytes are read keeps multibyte UTF-8 characters from being split
			// across 8 KB chunks.
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * copy closes neither stream, so callers close them; it stops when read returns -1 at end of
	 * stream.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
