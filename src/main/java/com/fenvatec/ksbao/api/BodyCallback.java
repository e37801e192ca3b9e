/*
 * Turns a note-update response into one handler message. A response that manager.makeMessage marks
 * as STATE_ERROR is passed on as built; otherwise the Body field's text is sent with what 1. Parse
 * and network failures go out as the manager's exception messages instead.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class BodyCallback extends ResponseCallback {
	final NoteManager manager;
	private final Handler handler;

	BodyCallback(NoteManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	public void onSuccess(int statusCode, String responseBody) {
		Message msg = manager.makeMessage(responseBody);
		if (msg.what == BaseApiController.STATE_ERROR) {
		} else {
			try {
				JSONObject body = new JSONObject(responseBody);
				// A JSON null Body becomes the text "null"; a missing Body key throws and takes
				// the error path.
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
