/*
 * Reads the reply to PracticePresenter.deleteFeedback: Body true becomes what 1 and false becomes
 * what -1. A reply already marked STATE_ERROR by makeMessage is forwarded unchanged. JSON and
 * network failures become the owner's exception messages.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于删除返回监听
 */
class VerifyCallback extends ResponseCallback {

	private final Handler handler;
	final PracticePresenter owner;

	VerifyCallback(PracticePresenter owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = owner.makeMessage(content);

		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject json = new JSONObject(content);
				boolean flag = json.getBoolean("Body");

				if (flag) {
					msg.what = 1;
				} else {
					msg.what = -1;
				}
			} catch (JSONException e) {
				// The early return stops the partly built msg from being sent after the exception
				// message.
				handler.sendMessage(owner.makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			}
		}

		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		handler.sendMessage(owner.makeExceptionMessage(ResultCallback.networkError(error)));
	}
}
