/*
 * Stand-in for the game's account server, JDK only, in memory. POST /binding
 * answers {"code":1000}, or 1001 with a message where the name is bound;
 * POST /paylog records a purchase. Start: java GameServer.java PORT
 */
package com.seltalix.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
	public static final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<String, Map<String, String>>();
	public static final List<Map<String, String>> payLog = new CopyOnWriteArrayList<Map<String, String>>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/binding", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = readForm(exchange);
				if (accounts.putIfAbsent(form.get("id"), form) == null) {
					answer(exchange, "{\"code\":1000}");
				} else {
					answer(exchange, "{\"code\":1001,\"message\":\"This user name is bound already\"}");
				}
			}
		});
		server.createContext("/paylog", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				payLog.add(readForm(exchange));
				answer(exchange, "{\"code\":1000}");
			}
		});
		server.start();
		return server;
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("game server stand-in on http://localhost:" + args[0]);
	}
}
