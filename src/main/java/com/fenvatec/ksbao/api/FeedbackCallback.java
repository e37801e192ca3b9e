/*
 * Reads the reply to a password submit or change from AccountPresenter. The Body boolean becomes
 * what 1 when true or -1 when false. Error replies, JSON failures and network failures become the
 * owner's error or exception messages.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取密码提交反馈
 */
class FeedbackCallback extends ResponseCallback {

	private final Handler handler;
	final AccountPresenter owner;

	FeedbackCallback(AccountPresenter owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = owner.makeMessage(content);
		
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject json = new JSONObject(content);
				boolean success = json.getBoolean("Body");

				if (success) {
					msg.what = 1;
				} else {
					msg.what = -1;
				}
			} catch (JSONException e) {
				// A missing or non-boolean Body lands here, and the early return keeps the
				// half-built msg from also being sent.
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
