/*
 * Keeps each callback strongly reachable from the time a message is queued until a success,
 * failure or finish message is handled. It also lets self-sent requests feed their responses into
 * the normal flow and routes failures to onError.
 */
package com.fenvatec.ksbao.request.http;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;

/**
 * 请求返回监听器，基于 android-async-http 的 AsyncHttpResponseHandler
 */
public class ResponseCallback extends AsyncHttpResponseHandler {

	/** 库只以弱引用把回复交给主线程：回复处理完之前在这里保留回调，免得被回收而丢掉回复 */
	private static final Set<ResponseCallback> PENDING = Collections.synchronizedSet(new HashSet<ResponseCallback>());

	@Override
	protected void sendMessage(Message msg) {
		PENDING.add(this);
		super.sendMessage(msg);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other message types, such as start or progress, leave the callback in the pending set.
		if (msg.what == SUCCESS_MESSAGE || msg.what == FAILURE_MESSAGE || msg.what == FINISH_MESSAGE) {
			PENDING.remove(this);
		}
	}

	/**
	 * 自行发出的请求（如 LoginTask）把响应交到这里，按普通请求的流程分发
	 */
	public void onSuccess(HttpResponse response) {
		try {
			sendResponseMessage(response);
		} catch (IOException e) {
			// Status 0 marks a read error rather than an HTTP status.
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
