/*
 * Reports the outcome of submitting a note. The Body text is sent as obj with what 1, whatever its
 * value. When Body reads "true" in any case and Message is numeric, that number also goes into
 * arg1. Server errors flagged by makeMessage pass through, and JSON or network failures become
 * exception messages.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class StatusCallback extends ResponseCallback {
	final NoteManager manager;
	private final Handler handler;

	StatusCallback(NoteManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	public void onSuccess(int statusCode, String responseBody) {
		Message msg = manager.makeMessage(responseBody);
		if (msg.what == BaseApiController.STATE_ERROR) {
		} else {
			try {
				JSONObject body = new JSONObject(responseBody);
				// A missing Body throws here and takes the exception path below.
				String result = body.get("Body").toString();
				if (result != null && !result.equals("")
						&& result.equalsIgnoreCase("true")) {
					String addCode = body.get("Message").toString();
					if (addCode != null && !addCode.equals("")
							&& CommonUtils.isNumeric(addCode)) {
						// arg1 keeps its value from makeMessage when Body is not true or Message
						// is not numeric.
						msg.arg1 = Integer.parseInt(addCode);
					}
				}
				msg.what = 1;
				msg.obj = result;
			} catch (JSONException e) {
				this.handler.sendMessage(this.manager.makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			}
		}
		this.handler.sendMessage(msg);
	}

	public void onFailure(Throwable arg0) {
		this.handler.sendMessage(this.manager.makeExceptionMessage(ResultCallback.networkError(arg0)));
	}
}
