/*
 * Checks a payment reply for a Handler. Only a "Body" of "true" together with a "State" of "0",
 * both compared ignoring case, gives what 1; any other values give -1. Both cases carry the
 * reply's "Message" as obj. A STATE_ERROR reply is posted as makeMessage built it, a JSON error is
 * posted as an exception message, and a network failure is only shown through the app context.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PayCheckCallback extends ResponseCallback {

	final PaymentManager outer;

	private final Handler handler;

	PayCheckCallback(PaymentManager paymentManager, Handler handler) {
		super();
		this.outer = paymentManager;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String responseStr) {
		Message msg = outer.makeMessage(responseStr);
		if(msg.what!=BaseApiController.STATE_ERROR){
			try {
				JSONObject jo = new JSONObject(responseStr);
				if(jo.getString("Body").toString().equalsIgnoreCase("true")&&jo.getString("State").toString().equalsIgnoreCase("0")) {
					msg.what = 1;
					msg.obj = jo.get("Message").toString();
				} else {
					msg.what = -1;
					msg.obj = jo.get("Message").toString();
				}
			} catch (JSONException e) {
				handler.sendMessage(outer.makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			}
		} 
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error, String responseStr) {
		ResultCallback.networkError(error).showError(outer.getAppContext());
	}
}
