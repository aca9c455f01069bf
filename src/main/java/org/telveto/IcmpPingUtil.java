package org.telveto;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends echo requests through the system's ping command (iputils), one packet a request, with the
 * request's TTL, payload size and timeout.
 */
public class IcmpPingUtil {
	static final Pattern REPLY = Pattern.compile("bytes from ([^ :]+).*time=([0-9.]+) ms");
	static final Pattern FROM = Pattern.compile("From ([^ :]+)[^\\n]* (Time to live exceeded|Destination [^\\n]*)");
	static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "icmp-ping");
		thread.setDaemon(true);
		return thread;
	});

	public static IcmpPingRequest createIcmpPingRequest() {
		return new IcmpPingRequest();
	}

	/**
	 * Runs the request in the background and hands the response to the callback: a reply, a
	 * router's "Time to live exceeded", or a timeout error when nothing answers. A ping that cannot
	 * run or reports an error (such as an unknown host) fails the callback.
	 */
	public void executePingRequest(IcmpPingRequest request, AsyncCallback<IcmpPingResponse> callback) {
		executor.execute(() -> {
			IcmpPingResponse response;
			try {
				response = executePingRequest(request);
			} catch (Exception e) {
				callback.onFailure(e);
				return;
			}
			callback.onSuccess(response);
		});
	}

	/**
	 * Runs the request and waits for its response.
	 */
	IcmpPingResponse executePingRequest(IcmpPingRequest request) throws IOException, InterruptedException {
		long seconds = Math.max(1, (request.getTimeout() + 999) / 1000);
		Process process = new ProcessBuilder("ping", "-n", "-c", "1", "-t", String.valueOf(request.getTtl()), "-s",
				String.valueOf(request.getPacketSize()), "-W", String.valueOf(seconds), String.valueOf(request.getHost()))
				.redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		int exit = process.waitFor();
		IcmpPingResponse response = new IcmpPingResponse();
		Matcher reply = REPLY.matcher(output);
		Matcher from = FROM.matcher(output);
		if (reply.find()) {
			response.setSuccessFlag(true);
			response.setHost(reply.group(1));
			response.setRtt((int) Math.ceil(Double.parseDouble(reply.group(2))));
		} else if (from.find()) {
			response.setHost(from.group(1));
			response.setErrorMessage(from.group(2));
		} else if (exit == 1) {
			response.setHost(request.getHost());
			response.setErrorMessage("timeout");
		} else {
			throw new IOException(output.trim());
		}
		return response;
	}
}
