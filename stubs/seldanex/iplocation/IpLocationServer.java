/*
 * Stand-in for the geo-IP web service that IpInfoFetcher asks: an HTTP server on 127.0.0.1 that
 * answers GET /ip?ip=<address> with {"country","province","city","isp"} from a table it is given
 * (a UTF-8 file, one address a line: address TAB country TAB province TAB city TAB isp; "-" for none).
 * An address not in the table gets {}.
 * Run: IpLocationServer <table> <port>; seldanex.iplocation.url=http://127.0.0.1:<port>/ip?ip= points IpInfoFetcher at it.
 */
package seldanex.iplocation;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class IpLocationServer {
	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("geo-IP stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ip?ip= from " + args[0]);
	}

	/**
	 * Serves the table's addresses; port 0 takes a free port.
	 */
	public static HttpServer start(File table, int port) throws IOException {
		Map<String, JSONObject> answers = new HashMap<>();
		String[] keys = { "country", "province", "city", "isp" };
		for (String line : Files.readAllLines(table.toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			if (fields.length < 2) {
				continue;
			}
			JSONObject answer = new JSONObject(true);
			for (int i = 0; i < keys.length && i + 1 < fields.length; i++) {
				if (!fields[i + 1].equals("-")) {
					answer.put(keys[i], fields[i + 1]);
				}
			}
			answers.put(fields[0].trim(), answer);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ip", exchange -> {
			String ip = "";
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("ip=")) {
					ip = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
				}
			}
			byte[] body = answers.getOrDefault(ip, new JSONObject()).toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
