/*
 * Part of the stand-in backend (see StubServer): one parsed HTTP request.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Path arguments, query and form parameters, headers, body and the session of one request.
 */
public class Request {
	/** Endpoint name: the first path segment. */
	public final String name;
	/** The path segments after the name, decoded; empty ones kept ("a//b"). */
	private final List<String> args = new ArrayList<String>();
	/** Query parameters and, for form posts, the form fields. */
	public final Map<String, String> params = new HashMap<String, String>();
	public final String body;
	/** The body as sent (uploads). */
	public final byte[] data;
	private final HttpExchange exchange;

	Request(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		String path = exchange.getRequestURI().getRawPath();
		String[] parts = path.substring(1).split("/", -1);
		name = decode(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			args.add(decode(parts[i]));
		}
		parseParams(exchange.getRequestURI().getRawQuery());
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] tmp = new byte[4096];
		for (int n; (n = in.read(tmp)) != -1;) {
			buf.write(tmp, 0, n);
		}
		data = buf.toByteArray();
		body = buf.toString("UTF-8");
		String type = header("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseParams(body);
		}
	}

	/** The i-th path argument, or "" when the path is shorter. */
	public String arg(int i) {
		return i < args.size() ? args.get(i) : "";
	}

	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	/** The body as a JSON object (the app posts "text/json"). */
	public JSONObject json() throws JSONException {
		return new JSONObject(body);
	}

	public String cookie(String name) {
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		if (headers != null) {
			for (String header : headers) {
				for (String part : header.split(";")) {
					int eq = part.indexOf('=');
					if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
						return part.substring(eq + 1).trim();
					}
				}
			}
		}
		return null;
	}

	/** The logged-in user of this request's .ASPXAUTH cookie, or null. */
	public Store.User user() {
		return Store.session(cookie(AccountEndpoints.AUTH_COOKIE));
	}

	/** LoginState of the reply: 0 logged in, 2 the account has logged in elsewhere since, 1 otherwise. */
	int loginState() {
		String token = cookie(AccountEndpoints.AUTH_COOKIE);
		if (Store.session(token) != null) {
			return 0;
		}
		return Store.wasReplaced(token) ? 2 : 1;
	}

	private void parseParams(String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Decodes a path segment, where '+' stays itself. */
	private static String decode(String s) {
		return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}
}
