// Stands in for xUtils 2's com.lidroid.xutils.http.client.multipart.MultipartEntity: a multipart/form-data body.
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MultipartEntity {

	private final String boundary = "----xutils2" + System.nanoTime();
	private final List<Object[]> parts = new ArrayList<Object[]>();

	public void addPart(String name, ContentBody contentBody) {
		parts.add(new Object[] { name, contentBody });
	}

	/**
	 * Gives the header value as a String, where xUtils' entity, an HttpEntity, gives a Header.
	 */
	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public void writeTo(OutputStream out) throws IOException {
		for (Object[] p : parts) {
			ContentBody body = (ContentBody) p[1];
			StringBuilder head = new StringBuilder("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
			if (body.getFilename() != null) {
				head.append("; filename=\"").append(body.getFilename()).append('"');
			}
			head.append("\r\nContent-Type: ").append(body.getMimeType()).append("\r\n\r\n");
			out.write(head.toString().getBytes(StandardCharsets.UTF_8));
			body.writeTo(out);
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
	}
}
