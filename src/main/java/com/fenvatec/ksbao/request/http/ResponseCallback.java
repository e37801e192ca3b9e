package com.fenvatec.ksbao.request.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * 请求返回监听器，基于 android-async-http 的 AsyncHttpResponseHandler
 */
public class ResponseCallback extends AsyncHttpResponseHandler {

	/**
	 * 自行发出的请求（如 LoginTask）把响应交到这里，按普通请求的流程分发
	 */
	public void onSuccess(HttpResponse response) {
		try {
			sendResponseMessage(response);
		} catch (IOException e) {
			sendFailureMessage(0, null, null, e);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		onError(error);
	}

	/**
	 * 网络请求失败
	 */
	public void onError(Throwable error) {
	}
}
