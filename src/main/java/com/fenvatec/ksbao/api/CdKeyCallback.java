/*
 * Turns a reply carrying a "cdkey" field into a Handler message. A "success" of "true", in any
 * case, gives what 1 with the "cdkey" string; anything else gives -1 with the reply's "message".
 * The reply is parsed whatever makeMessage reports.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CdKeyCallback extends ResponseCallback {

	final PaymentManager outer;

	private final Handler handler;

	CdKeyCallback(PaymentManager paymentManager, Handler handler) {
		super();
		this.outer = paymentManager;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String responseStr) {
		// Both branches below overwrite what and obj, so makeMessage's state value is not used
		// here.
		Message msg = outer.makeMessage(responseStr);
		try {
			JSONObject jo = new JSONObject(responseStr);
			if(jo.getString("success").equalsIgnoreCase("true")) {
				msg.what = 1;
				msg.obj = jo.getString("cdkey");
			} else {
				msg.what = -1;
				msg.obj = jo.getString("message");
			}
		} catch (JSONException e) {
			handler.sendMessage(outer.makeExceptionMessage(ResultCallback.jsonError(e)));
			return;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error, String responseStr) {
		// A network failure is only shown through the app context; the handler gets no message in
		// that case.
		ResultCallback.networkError(error).showError(outer.getAppContext());
	}
}
