/*
 * Extends AsyncHttpClient with request overloads that pick GET or POST by their arguments and take
 * this package's callbacks. It also gives each request its own HttpContext layered over the shared
 * one.
 */
package com.fenvatec.ksbao.request.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 异步请求管理，基于 android-async-http 的 AsyncHttpClient：
 * 带 HttpEntity 请求体或带 contentType 的请求、requestWithParams 用 POST，其余用 GET（RequestParams 作查询参数）
 */
public class RequestManager extends AsyncHttpClient {

	/**
	 * 之后的每个请求都带上这个参数（作为请求头发送）
	 */
	public void putParam(String name, Object value) {
		// Stored as a client-wide header, so it goes out with every later request. The value
		// becomes text through String.valueOf, so null is sent as "null".
		addHeader(name, String.valueOf(value));
	}

	public void request(Context context, String url, ResponseCallback callback) {
		get(context, url, callback);
	}

	public void request(Context context, String url, Header[] headers, RequestParams params, ResponseCallback callback) {
		get(context, url, headers, params, callback);
	}

	public void request(String url, RequestParams params, ResponseCallback callback) {
		get(url, params, callback);
	}

	/**
	 * Here the params go in a POST body, while request(url, params, callback) puts them in the
	 * query string.
	 */
	public void requestWithParams(String url, RequestParams params, ResponseCallback callback) {
		post(url, params, callback);
	}

	/**
	 * Entity requests are always POST, with contentType describing the body.
	 */
	public void request(Context context, String url, HttpEntity entity, String contentType, ResponseCallback callback) {
		post(context, url, entity, contentType, callback);
	}

	public void request(Context context, String url, Header[] headers, HttpEntity entity, String contentType, ResponseCallback callback) {
		post(context, url, headers, entity, contentType, callback);
	}

	public void request(Context context, String url, Header[] headers, RequestParams params, String contentType, ResponseCallback callback) {
		post(context, url, headers, params, contentType, callback);
	}

	/**
	 * 每个请求用自己的 HttpContext（以共用的为父，Cookie 照旧）：库让所有请求共用一个 HttpContext，
	 * 同时进行的请求会读到彼此的连接，遇到已释放的连接时以 "Connection has been shut down" 失败
	 */
	@Override
	protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler, Context context) {
		// BasicHttpContext reads missing attributes from its parent, so the shared cookie store
		// stays visible while attributes set during this request stay local.
		return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler,
				context);
	}

	/**
	 * 下载内容，以字节数组交给 callback
	 */
	public void fetchBytes(String url, BytesCallback callback) {
		get(url, callback);
	}
}
