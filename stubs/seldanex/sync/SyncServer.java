/*
 * Stand-in for the maker's cloud sync service (a paid service with accounts): an HTTP server on
 * 127.0.0.1 that takes the client's JSON requests at /fs.service, checks the account's name and
 * password (the client sends the password's hex MD5), and answers get_sync_file_list and
 * download_sync_file from the account's folder <folder>/<name>/ (one file per sync file, sent as
 * base64). Every account is answered as not subscribed (sync_expired); only test code adds an
 * account to `subscribed`.
 * Run: SyncServer <folder> <port> <name:password>...; seldanex.sync.url=http://127.0.0.1:<port>/
 * points the program at it.
 */
package seldanex.sync;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

import seldanex.AppUtil;
import syncapi.SyncCode;

public class SyncServer {
	final File folder;
	final HashMap<String, String> accounts = new HashMap<>();
	public final Set<String> subscribed = new HashSet<>();
	HttpServer server;

	public static void main(String[] args) throws IOException {
		String[] accounts = new String[args.length - 2];
		System.arraycopy(args, 2, accounts, 0, accounts.length);
		SyncServer sync = start(new File(args[0]), Integer.parseInt(args[1]), accounts);
		System.out.println("sync stand-in on http://127.0.0.1:" + sync.getPort() + "/ over " + args[0]);
	}

	SyncServer(File folder) {
		this.folder = folder;
	}

	/**
	 * Serves the accounts ("name:password") with their files under folder; port 0 takes a free
	 * port.
	 */
	public static SyncServer start(File folder, int port, String... accounts) throws IOException {
		SyncServer sync = new SyncServer(folder);
		for (String account : accounts) {
			int colon = account.indexOf(':');
			sync.accounts.put(account.substring(0, colon), AppUtil.keyOf(account.substring(colon + 1)));
		}
		sync.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		sync.server.createContext("/fs.service", exchange -> {
			JSONObject request = JSONObject.parseObject(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
			byte[] reply = sync.answer(request).toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
			exchange.close();
		});
		sync.server.start();
		return sync;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	JSONObject answer(JSONObject request) throws IOException {
		JSONObject reply = new JSONObject();
		String name = request.getString("username");
		String textKey = "download_sync_file".equals(request.getString("command")) ? "message" : "msg";
		if (name == null || !accounts.containsKey(name) || !accounts.get(name).equals(request.getString("password"))) {
			reply.put("code", SyncCode.OFFLINE);
			reply.put(textKey, "用户名或密码错误");
			return reply;
		}
		if (!subscribed.contains(name)) {
			reply.put("code", SyncCode.NOT_OPENED);
			reply.put(textKey, "同步服务未开通");
			reply.put("sync_expired", true);
			return reply;
		}
		reply.put("sync_expired", false);
		reply.put("sync_expired_time", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365));
		File dir = new File(folder, name);
		if ("get_sync_file_list".equals(request.getString("command"))) {
			JSONArray files = new JSONArray();
			String[] names = dir.list();
			if (names != null) {
				for (String file : names) {
					files.add(file);
				}
			}
			reply.put("code", SyncCode.OK);
			reply.put("files", files);
		} else if ("download_sync_file".equals(request.getString("command"))) {
			File file = new File(dir, new File(request.getString("file_name")).getName());
			if (file.isFile()) {
				reply.put("code", SyncCode.OK);
				reply.put("file_data", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
			} else {
				reply.put("code", SyncCode.OFFLINE);
				reply.put(textKey, "文件不存在");
			}
		} else {
			reply.put("code", SyncCode.OFFLINE);
			reply.put(textKey, "unknown command");
		}
		return reply;
	}
}
