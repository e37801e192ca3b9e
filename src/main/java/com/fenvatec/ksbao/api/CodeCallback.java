/*
 * Handles the reply to AccountPresenter.requestCode. It sends what 1, with the reply's Message
 * text as obj and a numeric State as arg1. Otherwise it forwards the owner's error or exception
 * message.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于获取验证码返回监听
 */
class CodeCallback extends ResponseCallback {

	private final Handler handler;
	final AccountPresenter owner;

	CodeCallback(AccountPresenter owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = owner.makeMessage(content);

		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject json = new JSONObject(content);
				String contents = json.getString("Message");
				String state = json.getString("State");

				// A non-numeric State leaves arg1 as makeMessage set it: a State of "200" gives
				// arg1 200, while "ok" changes nothing.
				if (state != null) {
					if (CommonUtils.isNumeric(state)) {
						msg.arg1 = Integer.parseInt(state);
					}
				}

				msg.what = 1;
				msg.obj = contents;
			} catch (JSONException e) {
				// A reply missing Message or State ends here with a JSON exception message, and
				// the partly filled msg is never sent.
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
