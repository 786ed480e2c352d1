package statsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the statistics server (the app.stats.example URLs in the app), which can't be had
 * here: a small working replacement on 127.0.0.1, which the app reaches through the JVM's proxy
 * settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 * <p>
 * action=session hands out a session as a cookie. action=sendData, in a known session, decodes
 * the form field data with the app key (Base64, then XOR with the key's MD5 hex, as the app's
 * EncryptUtils encodes it), keeps and prints the JSON it received and answers {"status":true};
 * an unknown session, or data that does not decode into JSON, answers {"status":false}.
 * <p>
 * Run on its own: java stubs/server/statsserver/StatsServer.java PORT APP_KEY
 */
public class StatsServer {
	private final HttpServer server;
	private final String appKey;
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final List<String> received = new CopyOnWriteArrayList<>();

	public StatsServer(int port, String appKey) throws IOException {
		this.appKey = appKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		StatsServer server = new StatsServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("stats server on 127.0.0.1:" + server.port());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The JSON of each payload accepted, in the order it came. */
	public List<String> received() {
		return received;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String action = param(exchange.getRequestURI().getRawQuery(), "action");
		String reply = "{\"status\":false}";
		if ("session".equals(action)) {
			String session = UUID.randomUUID().toString();
			sessions.add(session);
			exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
			reply = "{\"status\":true,\"session\":\"" + session + "\"}";
		} else if ("sendData".equals(action) && receive(exchange)) {
			reply = "{\"status\":true}";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private boolean receive(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie == null || !sessions.contains(cookie.replaceFirst("^session=", ""))) {
			return false;
		}
		try {
			String text = decode(param(body, "data"));
			int end = value(text, 0);
			String json = text.substring(0, end);
			received.add(json);
			// The app appends its project name to the JSON.
			System.out.println("stats server received (project " + text.substring(end) + "): " + json);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private String decode(String data) {
		byte[] bytes = Base64.getDecoder().decode(data);
		byte[] key = md5Hex(appKey).getBytes(StandardCharsets.US_ASCII);
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= key[i % key.length];
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static String md5Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The URL-decoded value of name in a query or form body; null where it is absent. */
	private static String param(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	/** The index just past the JSON value that starts at i; throws where there is none. */
	private static int value(String s, int i) {
		i = space(s, i);
		char c = s.charAt(i);
		if (c == '"') {
			return string(s, i);
		}
		if (c == '{' || c == '[') {
			char close = c == '{' ? '}' : ']';
			i = space(s, i + 1);
			while (s.charAt(i) != close) {
				if (c == '{') {
					i = space(s, string(s, i));
					expect(s, i, ':');
					i++;
				}
				i = space(s, value(s, i));
				if (s.charAt(i) != close) {
					expect(s, i, ',');
					i = space(s, i + 1);
				}
			}
			return i + 1;
		}
		int end = i;
		while (end < s.length() && "-+.0123456789eEtrufalsn".indexOf(s.charAt(end)) >= 0) {
			end++;
		}
		if (!s.substring(i, end).matches("true|false|null|-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) {
			throw new IllegalArgumentException("no JSON value at " + i);
		}
		return end;
	}

	private static int string(String s, int i) {
		expect(s, i, '"');
		for (i++; s.charAt(i) != '"'; i++) {
			if (s.charAt(i) == '\\') {
				i++;
			}
		}
		return i + 1;
	}

	private static int space(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return i;
	}

	private static void expect(String s, int i, char c) {
		if (s.charAt(i) != c) {
			throw new IllegalArgumentException("expected " + c + " at " + i);
		}
	}
}
