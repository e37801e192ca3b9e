package com.fenvatec.ksbao;

/**
 * The api callbacks' name for ResultCallback's factories.
 */
public class ContextError extends ResultCallback {

	private static final long serialVersionUID = 2307650281958935570L;

	private ContextError(int type, Throwable cause) {
		super(type, cause);
	}

	public static ResultCallback wrapJsonError(Exception e) {
		return jsonError(e);
	}

	public static ResultCallback wrapFailure(Throwable t) {
		return networkError(t);
	}

	public static ResultCallback toContextError(Throwable t) {
		return networkError(t);
	}

	public static ResultCallback wrapUnexpected(Exception e) {
		return runtimeError(e);
	}
}
