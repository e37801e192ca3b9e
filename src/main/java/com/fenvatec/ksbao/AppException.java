package com.fenvatec.ksbao;

import org.json.JSONException;

/**
 * The api callbacks' name for ResultCallback's factories.
 */
public class AppException extends ResultCallback {

	private static final long serialVersionUID = -6151520935566446367L;

	private AppException(int type, Throwable cause) {
		super(type, cause);
	}

	public static ResultCallback json(JSONException e) {
		return jsonError(e);
	}

	public static ResultCallback network(Throwable t) {
		return networkError(t);
	}

	public static ResultCallback http(Throwable t) {
		return networkError(t);
	}
}
