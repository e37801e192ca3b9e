/*
 * Extracts an order id from a reply for a Handler: a "success" of "true", in any case, gives what
 * 1 with "orderid" as obj. The reply is parsed whatever makeMessage reports, and a JSON error is
 * posted as an exception message.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class OrderCallback extends ResponseCallback {

	final PaymentManager outer;

	private final Handler handler;

	OrderCallback(PaymentManager paymentManager, Handler handler) {
		super();
		this.outer = paymentManager;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String responseStr) {
		Message msg = outer.makeMessage(responseStr);
		try {
			JSONObject jo = new JSONObject(responseStr);
			if(jo.getString("success").equalsIgnoreCase("true")) {
				msg.what = 1;
				msg.obj = jo.getString("orderid");
			} else {
				// obj is not set here, so the handler receives whatever makeMessage put there.
				msg.what = -1;
			}
		} catch (JSONException e) {
			handler.sendMessage(outer.makeExceptionMessage(ResultCallback.jsonError(e)));
			return;
		}
		handler.sendMessage(msg);
	}

	/**
	 * A network failure is only shown through the app context; nothing is posted.
	 */
	@Override
	public void onFailure(Throwable error, String responseStr) {
		ResultCallback.networkError(error).showError(outer.getAppContext());
	}
}
