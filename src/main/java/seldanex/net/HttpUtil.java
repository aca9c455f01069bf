/*
 * Fetches a URL's whole body with one blocking GET; any status but 200 becomes an IOException.
 */
package seldanex.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	/**
	 * The body of a GET; an answer other than 200 throws.
	 */
	public static byte[] fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(url + " " + conn.getResponseCode());
		}
		// Try-with-resources closes the stream once the body is read.
		try (InputStream in = conn.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
