/*
 * Posts a JSON message to a URL and returns the reply body parsed as JSON. The single static
 * request method does everything and keeps no state between calls.
 */
package seldanex;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * The transport of the sync service: a JSON request posted to the service's address, the JSON
 * reply read back.
 */
public class ConnectConfig {

	public static JSONObject request(JSONObject message, String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(AppDirs.TIMEOUT_MILLIS);
		connection.setReadTimeout(AppDirs.TIMEOUT_MILLIS);
		// Output has to be enabled before getOutputStream is called, or that call throws.
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		// The body is sent and its stream closed before the reply is read.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(message.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		// An HTTP error status makes getInputStream throw an IOException, which reaches the
		// caller.
		try (InputStream in = connection.getInputStream()) {
			return JSONObject.parseObject(IOUtils.toString(in, StandardCharsets.UTF_8));
		} finally {
			// This also runs when reading fails, so the connection is released either way.
			connection.disconnect();
		}
	}
}
