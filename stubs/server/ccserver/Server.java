// The replacement of the app's server for this repo: HTTP on 127.0.0.1, session cookie CCSID, /api/NAME, /img/NAME, /h5/NAME.
package ccserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Server {

	/** Per-cookie state: the passkey and the logged-in account. */
	static class Session {
		String passKey;
		String user;
		/** account or email checked by TEST_CODE, by type ("2" reset, "3" email binding) */
		final Map<String, String> checked = new HashMap<String, String>();
	}

	private final HttpServer http;
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	final Api api;

	private Server(int port, File dir) throws IOException {
		api = new Api(dir);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	/** Starts on 127.0.0.1 (port 0 = a free one), seeded from stubs/server (or -Dccserver.dir). */
	public static Server start(int port) throws IOException {
		return new Server(port, new File(System.getProperty("ccserver.dir", "stubs/server")));
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		Server s = start(Integer.parseInt(args[0]));
		System.out.println("ChuanChuan server replacement on http://127.0.0.1:" + s.port() + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			if (path.startsWith("/api/")) {
				Session session = session(ex);
				Map<String, String> params = params(ex);
				JsonObject reply;
				String json;
				synchronized (api) {
					reply = api.call(path.substring(5), params, session, base);
					json = reply.toString();
				}
				System.out.println(ex.getRequestMethod() + " " + path + " " + params.keySet() + " -> Code "
						+ reply.get("Code") + " " + reply.get("Msg"));
				send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/")) {
				byte[] img = api.image(path.substring(5));
				if (img == null)
					send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", img);
			} else if (path.startsWith("/h5/")) {
				send(ex, 200, "text/html; charset=utf-8", page(path.substring(4), base).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The session of the CCSID cookie; an unknown id (e.g. after a restart) gets a fresh session under it. */
	private Session session(HttpExchange ex) {
		String id = null;
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.<String>emptyList()))
			for (String c : h.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("CCSID"))
					id = kv[1];
			}
		Session s = id == null ? null : sessions.get(id);
		if (s == null) {
			if (id == null)
				id = UUID.randomUUID().toString().replace("-", "");
			s = new Session();
			sessions.put(id, s);
			ex.getResponseHeaders().add("Set-Cookie", "CCSID=" + id + "; Path=/");
		}
		return s;
	}

	/** Query string and form body together (the body wins on a clash). */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		decode(ex.getRequestURI().getRawQuery(), map);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		decode(new String(body.toByteArray(), StandardCharsets.UTF_8), map);
		return map;
	}

	private static void decode(String s, Map<String, String> map) throws IOException {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A tiny H5 page titled after its path; product pages show the product. */
	private String page(String name, String base) {
		String title = api.pageTitle(name);
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + api.pageText(name, base) + "</p></body></html>";
	}
}
