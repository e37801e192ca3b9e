/*
 * Reduces a successful response to its body length, which is 0 when there is no body, for
 * subclasses that override onSuccess(int).
 */
package com.fenvatec.ksbao.request.http;

import org.apache.http.Header;

/**
 * 只关心返回内容大小的监听器
 */
public class CountCallback extends ResponseCallback {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess(responseBody == null ? 0 : responseBody.length);
	}

	public void onSuccess(int size) {
	}
}
