package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On success, posts the lowercase "guid" field as obj with what=1.
 */
class GuidCallback extends ResponseCallback {

	final AccountApi outer;

	private final Handler handler;

	GuidCallback(AccountApi accountApi, Handler handler) {
		super();
		this.outer = accountApi;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String responseStr) {
		Message message = outer.makeMessage(responseStr);
		JSONObject jo;
		// The response is parsed even on -2. A parse failure, or a reply without the guid, is only
		// printed, and makeMessage's message is still posted.
		try {
			jo = new JSONObject(responseStr);
			if (message.what != BaseApiController.STATE_ERROR) {
				message.obj = jo.getString("guid");
				message.what = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(Throwable error, String responseStr) {
		handler.sendMessage(outer.makeExceptionMessage(error));
	}
}
