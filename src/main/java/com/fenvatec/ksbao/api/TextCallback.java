/*
 * Turns a response whose Body holds a single value into one handler message carrying that value's
 * text with what 1. Errors flagged by makeMessage pass through as built, and a JSON or network
 * failure is sent as an exception message from the same controller.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards Body as plain text. Takes any BaseApiController, so it is not tied to notes.
 */
class TextCallback extends ResponseCallback {
	final BaseApiController manager;
	private final Handler handler;

	TextCallback(BaseApiController baseContextHolder, Handler handler) {
		this.manager = baseContextHolder;
		this.handler = handler;
	}

	public void onSuccess(int statusCode, String responseBody) {
		Message msg = manager.makeMessage(responseBody);
		if (msg.what == BaseApiController.STATE_ERROR) {
		} else {
			try {
				JSONObject body = new JSONObject(responseBody);
				// A JSON null Body becomes the text "null"; a missing Body throws and takes the
				// error path.
				String result = body.get("Body").toString();
				msg.what = 1;
				msg.obj = result;
			} catch (JSONException e) {
				this.handler.sendMessage(this.manager.makeExceptionMessage(ResultCallback.jsonError(e)));
				// Returning here means only the exception message reaches the handler, not msg as
				// well.
				return;
			}

		}
		this.handler.sendMessage(msg);
	}

	public void onFailure(Throwable arg0) {
		this.handler.sendMessage(this.manager.makeExceptionMessage(ResultCallback.networkError(arg0)));
	}
}
