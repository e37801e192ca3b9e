/*
 * Sends a reply's Body value to a Handler. The shared makeMessage check runs first; unless it
 * returns STATE_ERROR, the content is parsed again and Body is sent as obj with STATE_OK. A
 * missing Body or bad JSON is sent as an exception message instead.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class BodyObjectCallback extends ResponseCallback {

	private final Handler handler;
	final PracticeModel controller;

	BodyObjectCallback(PracticeModel controller, Handler handler) {
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject body = new JSONObject(content);
				msg.what = BaseApiController.STATE_OK;
				msg.obj = body.get("Body");
			} catch (JSONException e) {
				msg = controller.makeExceptionMessage(ResultCallback
						.jsonError(e));
			}
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable throwable, String content) {
		handler.sendMessage(controller.makeExceptionMessage(ResultCallback
				.networkError(throwable)));
	}

}
