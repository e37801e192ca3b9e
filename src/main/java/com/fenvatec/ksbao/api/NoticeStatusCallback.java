package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册方式返回监听器：成功时 obj 为 "tel" 或 "email"
 */
class NoticeStatusCallback extends ResponseCallback {

	private final Handler handler;
	final NoticeService owner;

	NoticeStatusCallback(NoticeService owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = owner.makeMessage(content);
		if (msg.what != -2) {
			try {
				msg.obj = new JSONObject(content).getString("Body");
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
