/*
 * Stand-in for the app's backend (the real servers can't be had): one small HTTP server on
 * loopback that serves every path the app calls under its three bases (MOBILE_BASE_URL + api/v1/,
 * POSITION_BASE_URL + api/v1/, SCHOOL_BASE_URL), in the envelope the clients read:
 * {"code": 0, "message": "", "data": {...}}. Answers are computed from the data files in
 * stubs/server/data and from the request; posted records are kept in memory for the server's life.
 * Run: java ... com.belriro.stub.BackendServer [port] (default 8765, the app's server_url).
 */
package com.belriro.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

	private final HttpServer http;
	public final Store store;
	private final Map<String, Route> exact = new LinkedHashMap<>();
	private final List<Map.Entry<String[], Route>> patterns = new ArrayList<>();

	/** The routes are all registered here, before the server starts; after that they are only read. */
	private BackendServer(int port) throws IOException {
		store = new Store();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		// Every area's routes, one set per server; each registers its paths.
		Routes[] routes = {
				new AccountRoutes(),
				new CommunityRoutes(),
				new LiveRoutes(),
				new VideoRoutes(),
				new CourseRoutes(),
				new InterviewRoutes(),
				new ExerciseRoutes(),
				new ExamRoutes(),
				new RecruitRoutes(),
		};
		for (Routes area : routes) {
			area.register(this);
		}
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer server = new BackendServer(port);
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("backend replacement on " + server.baseUrl());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** What MOBILE_BASE_URL, POSITION_BASE_URL and SCHOOL_BASE_URL are set to. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * path is the full path, e.g. "/api/v1/user/token" or "/course/search"; {name} matches one segment.
	 * Only while the server is being created (the routes are read unsynchronized once it runs).
	 */
	void on(String path, Route route) {
		if (path.contains("{")) {
			patterns.add(Map.entry(path.split("/"), route));
		} else {
			exact.put(path, route);
		}
	}

	private Route find(String path, Map<String, String> vars) {
		Route route = exact.get(path);
		if (route != null) {
			return route;
		}
		String[] parts = path.split("/");
		for (Map.Entry<String[], Route> entry : patterns) {
			String[] pattern = entry.getKey();
			if (pattern.length != parts.length) {
				continue;
			}
			Map<String, String> found = new LinkedHashMap<>();
			boolean match = true;
			for (int i = 0; i < parts.length && match; i++) {
				if (pattern[i].startsWith("{")) {
					found.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
				} else {
					match = pattern[i].equals(parts[i]);
				}
			}
			if (match) {
				vars.putAll(found);
				return entry.getValue();
			}
		}
		return null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		JsonObject body = new JsonObject();
		int status = 200;
		try {
			Map<String, String> vars = new LinkedHashMap<>();
			Route route = find(path, vars);
			if (route == null) {
				status = 404;
				body.addProperty("code", 404);
				body.addProperty("message", "no such path: " + path);
			} else {
				Req req = new Req(exchange, vars, store);
				Object data;
				synchronized (store) {
					data = route.handle(req);
				}
				if (data instanceof Page) {
					send(exchange, 200, "text/html; charset=utf-8", ((Page) data).html.getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (data instanceof Bytes) {
					((Bytes) data).send(exchange);
					return;
				}
				body.addProperty("code", 0);
				body.addProperty("message", "");
				body.add("data", data == null ? new JsonObject() : Json.tree(data));
			}
		} catch (ApiError e) {
			body.addProperty("code", e.code);
			body.addProperty("message", e.getMessage());
			body.add("data", e.data == null ? new JsonObject() : e.data);
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body.addProperty("code", 500);
			body.addProperty("message", String.valueOf(e));
		}
		send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A route's answer that is a web page rather than the JSON envelope. */
	public static class Page {
		public final String html;

		public Page(String html) {
			this.html = html;
		}
	}

	/**
	 * A route's answer that is a file (e.g. a video) rather than the JSON envelope. The body goes out
	 * in its own thread at about 1 MB/s, like a real download, so progress and pause can be seen.
	 */
	public static class Bytes {
		public final String type;
		public final byte[] data;

		public Bytes(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}

		void send(HttpExchange exchange) throws IOException {
			exchange.getResponseHeaders().add("Content-Type", type);
			exchange.sendResponseHeaders(200, data.length);
			new Thread(() -> {
				try (OutputStream out = exchange.getResponseBody()) {
					for (int i = 0; i < data.length; i += 16 * 1024) {
						out.write(data, i, Math.min(16 * 1024, data.length - i));
						out.flush();
						Thread.sleep(16);
					}
				} catch (IOException | InterruptedException e) {
					exchange.close();
				}
			}, "backend-bytes").start();
		}
	}

	/** One path's handler: returns the envelope's data (a JsonElement, Map, List or bean). */
	public interface Route {
		Object handle(Req req) throws ApiError;
	}

	/** An area's paths. */
	public interface Routes {
		void register(BackendServer server);
	}

	/** A non-zero code with its message (and optional data). */
	public static class ApiError extends Exception {
		public final int code;
		public final JsonElement data;

		public ApiError(int code, String message) {
			this(code, message, null);
		}

		public ApiError(int code, String message, JsonElement data) {
			super(message);
			this.code = code;
			this.data = data;
		}
	}
}
