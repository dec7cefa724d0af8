/*
 * Builds a multipart/form-data POST body by hand over HttpURLConnection: the text fields come
 * first, one part each, then every file part copied from its stream, then the closing boundary.
 * The status code picks the normal or the error stream, and the whole response is read into memory
 * and decoded as UTF-8. The short overload takes this same path with no fields.
 */
package com.drabetro.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts form fields and files as multipart/form-data and returns the response text.
 * HttpURLConnection honours the http.proxyHost/http.proxyPort (https.proxyHost/https.proxyPort) settings.
 */
public class MultipartUploader {
	/**
	 * This value goes into the Content-Type header and, after two dashes, in front of every part;
	 * the last line adds two more dashes.
	 */
	private static final String BOUNDARY = "----drabetroUploadBoundary";

	public static String upload(String url, FileUploadPart... files) throws IOException {
		// A null map skips the field loop, so only file parts are written.
		return upload(url, null, files);
	}

	public static String upload(String url, Map<String, String> fields, FileUploadPart... files)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Output must be turned on before getOutputStream, which opens the request body.
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			if (fields != null) {
				for (Map.Entry<String, String> e : fields.entrySet()) {
					// A field part is the boundary line, the disposition with the name, a blank
					// line, the value and CRLF, all encoded as UTF-8.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			byte[] buf = new byte[4096];
			// Each stream is read to its end and closed here, so the caller gives up its
			// FileUploadPart streams.
			for (FileUploadPart f : files) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.fieldName
						+ "\"; filename=\"" + f.fileName + "\"\r\nContent-Type: " + f.contentType
						+ "\r\n\r\n").getBytes("UTF-8"));
				int n;
				while ((n = f.data.read(buf)) != -1)
					out.write(buf, 0, n);
				f.data.close();
				// This CRLF ends the file data before the next boundary line.
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} finally {
			out.close();
		}
		// For codes 400 and up the body comes from getErrorStream, which may be null; the loop and
		// the close check for that, and the result is then the empty string.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream res = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while (in != null && (n = in.read(buf)) != -1)
				res.write(buf, 0, n);
		} finally {
			if (in != null)
				in.close();
			conn.disconnect();
		}
		return res.toString("UTF-8");
	}
}
