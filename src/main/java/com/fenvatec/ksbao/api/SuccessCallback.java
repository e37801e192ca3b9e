/*
 * Reports the result of AccountApi.checkCaptcha from the reply's "isSuccess" text: exactly "true",
 * compared with case, gives what 1, and anything else gives -2 with the reply's "msg". This runs
 * whatever makeMessage reports, and a parse error is only printed before the message is posted.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SuccessCallback extends ResponseCallback {

	final AccountApi outer;

	private final Handler handler;

	SuccessCallback(AccountApi accountApi, Handler handler) {
		super();
		this.outer = accountApi;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String responseStr) {
		Message message = outer.makeMessage(responseStr);
		JSONObject jo;
		try {
			jo = new JSONObject(responseStr);
			if (jo.getString("isSuccess").equals("true")) {
				message.what = 1;
			} else {
				// what is set before "msg" is read, so a reply without "msg" is still posted as
				// -2, with makeMessage's obj.
				message.what = -2;
				message.obj = jo.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendMessage(message);
	}

	/**
	 * A network failure posts makeExceptionMessage's message.
	 */
	@Override
	public void onFailure(Throwable error, String responseStr) {
		handler.sendMessage(outer.makeExceptionMessage(error));
	}
}
