/*
 * Reports the result of a note delete to the handler with one message per response. Server errors
 * flagged by makeMessage pass through unchanged; otherwise the Body value picks the success or
 * failure text.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteNoteCallback extends ResponseCallback {
	final NoteManager manager;
	private final Handler handler;

	DeleteNoteCallback(NoteManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	public void onSuccess(int statusCode, String responseBody) {
		Message msg = manager.makeMessage(responseBody);
		if(msg.what == BaseApiController.STATE_ERROR)
		{
		}else
		{
		try {
					JSONObject body = new JSONObject(responseBody);
					String result = body.get("Body").toString();
					// what is 1 for both outcomes, so receivers tell success from failure only by
					// the text in obj. Only a Body of exactly "true" counts as deleted.
					msg.what = 1;
					if (result.equals("true")) {
						msg.obj = "删除成功";
					}else msg.obj="删除失败";
				} catch (JSONException e) {
					this.handler.sendMessage(this.manager.makeExceptionMessage(ResultCallback.jsonError(e)));
					// Returning here keeps the unchanged msg from being sent after the exception
					// message.
					return;
				}
		
		}
		this.handler.sendMessage(msg);
	}

	public void onFailure(Throwable arg0) {
		this.handler.sendMessage(this.manager.makeExceptionMessage(ResultCallback.networkError(arg0)));
	}
}
