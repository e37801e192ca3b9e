/*
 * Part of the stand-in backend (see StubServer): one reply, mostly in the app's envelope.
 */
package stubserver;

import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelope api/BaseApiController.makeMessage reads: {State, Message, Body, LoginState}.
 * State 200 is an error whose Message the app shows; other States pass through as Message.what.
 */
public class Reply {
	public static final int STATE_OK = 0;
	public static final int STATE_ERROR = 200;

	int status = 200;
	final Headers headers = new Headers();
	private JSONObject envelope;
	private byte[] raw;

	/** Success with Body. */
	public static Reply ok(Object body) {
		return envelope(STATE_OK, "", body);
	}

	public static Reply ok(String message, Object body) {
		return envelope(STATE_OK, message, body);
	}

	/** An error the app shows: State 200 with the text in Message. */
	public static Reply error(String message) {
		return envelope(STATE_ERROR, message, null);
	}

	private static Reply envelope(int state, String message, Object body) {
		Reply reply = new Reply();
		reply.envelope = new JSONObject();
		try {
			reply.envelope.put("State", state);
			reply.envelope.put("Message", message);
			reply.envelope.put("Body", body == null ? JSONObject.NULL : body);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return reply.type("text/json; charset=utf-8");
	}

	/** A reply outside the envelope (the payment replies, pages). */
	public static Reply text(String text, String contentType) {
		return bytes(text.getBytes(StandardCharsets.UTF_8), contentType + "; charset=utf-8");
	}

	public static Reply bytes(byte[] data, String contentType) {
		Reply reply = new Reply();
		reply.raw = data;
		return reply.type(contentType);
	}

	/**
	 * data from the offset a "Range: bytes=N-" header names (206 Partial Content; 416 past its end),
	 * whole without one.
	 */
	public static Reply range(byte[] data, String contentType, String range) {
		if (range == null || !range.startsWith("bytes=")) {
			return bytes(data, contentType);
		}
		int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
		if (from >= data.length) {
			Reply reply = bytes(new byte[0], contentType);
			reply.status = 416;
			return reply;
		}
		Reply reply = bytes(Arrays.copyOfRange(data, from, data.length), contentType);
		reply.status = 206;
		reply.headers.set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		return reply;
	}

	static Reply notFound() {
		Reply reply = text("not found", "text/plain");
		reply.status = 404;
		return reply;
	}

	public Reply cookie(String name, String value) {
		headers.add("Set-Cookie", name + "=" + value + "; path=/; HttpOnly");
		return this;
	}

	private Reply type(String contentType) {
		headers.set("Content-Type", contentType);
		return this;
	}

	void loginState(int state) throws JSONException {
		if (envelope != null) {
			envelope.put("LoginState", state);
		}
	}

	byte[] bytes() {
		return envelope != null ? envelope.toString().getBytes(StandardCharsets.UTF_8) : raw;
	}
}
