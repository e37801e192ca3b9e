/*
 * Passes a successful byte response down to onSuccess(byte[]) and then to onResponse, so
 * subclasses can override either level.
 */
package com.fenvatec.ksbao.request.http;

import org.apache.http.Header;

/**
 * 以字节数组返回内容的监听器（图片、头像）
 */
public class BytesCallback extends ResponseCallback {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess(responseBody);
	}

	public void onSuccess(byte[] data) {
		onResponse(data);
	}

	public void onResponse(byte[] data) {
	}
}
