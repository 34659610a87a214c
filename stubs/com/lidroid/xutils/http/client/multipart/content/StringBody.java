// Stands in for xUtils 2's multipart StringBody: a text field in the given charset.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Puts the charset inside the MIME type; httpmime's StringBody gives plain text/plain and its
 * charset apart.
 */
public class StringBody extends ContentBody {

	private final byte[] content;
	private final Charset charset;

	public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
		this.content = text.getBytes(charset);
		this.charset = charset;
	}

	@Override
	public String getFilename() {
		return null;
	}

	@Override
	public String getMimeType() {
		return "text/plain; charset=" + charset.name();
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(content);
	}
}
