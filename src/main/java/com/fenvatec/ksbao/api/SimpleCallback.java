/*
 * Reports a yes-or-no result from a reply's success field to a Handler as STATE_OK or
 * STATE_FAILED. makeMessage still runs first for its login-state handling, but its status code is
 * overwritten.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SimpleCallback extends ResponseCallback {

	private final Handler handler;
	final PaymentManager controller;

	SimpleCallback(PaymentManager controller, Handler handler) {
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMessage(content);
		// Whatever makeMessage decided, what is overwritten from success; a blank reply or one
		// without success throws here and is sent as an exception message.
		try {
			JSONObject dataJson = new JSONObject(content);
			boolean isOK = dataJson.getString("success")
					.equalsIgnoreCase("true");
			if (isOK) {
				msg.what = BaseApiController.STATE_OK;
			} else {
				msg.what = BaseApiController.STATE_FAILED;
			}
		} catch (JSONException e) {
			handler.sendMessage(controller
					.makeExceptionMessage(ResultCallback.jsonError(e)));
			return;
		}
		handler.sendMessage(msg);

	}

	@Override
	public void onFailure(Throwable throwable, String content) {
		// Network failures are only shown to the user; the handler receives no message at all.
		ResultCallback.networkError(throwable).showError(
				controller.getAppContext());
	}

}
