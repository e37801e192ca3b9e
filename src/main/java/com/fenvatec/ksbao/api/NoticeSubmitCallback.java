/*
 * Handles replies that only carry a server message. On a non-error reply, the top-level "Message"
 * text becomes obj with what 1. A reply without that field becomes a JSON error message, and
 * onError reports a network error.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人资料、解除绑定返回监听器：成功时 obj 为服务器的提示
 */
class NoticeSubmitCallback extends ResponseCallback {

	private final Handler handler;
	final NoticeService owner;

	NoticeSubmitCallback(NoticeService owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = owner.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				// Read from the top level of the reply, not from Body.
				msg.obj = new JSONObject(content).getString("Message");
				msg.what = 1;
			} catch (JSONException e) {
				handler.sendMessage(owner.makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			}
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Throwable error) {
		handler.sendMessage(owner.makeExceptionMessage(ResultCallback.networkError(error)));
	}
}
