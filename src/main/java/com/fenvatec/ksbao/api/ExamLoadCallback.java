/*
 * Loads a type-6 ExamPaper from a reply and sends the result of parseSessions to a Handler. The
 * integer Message field goes into arg1, and a Body of null becomes STATE_FAILED. An error from
 * makeMessage passes through, and an empty paper becomes STATE_ERROR.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ExamLoadCallback extends ResponseCallback {

	private final Handler handler;
	final PracticeModel controller;

	ExamLoadCallback(PracticeModel controller, Handler handler) {
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {

				JSONObject _json = new JSONObject(content);
				// This comparison is case-sensitive: only a lowercase null counts as empty, and it
				// yields STATE_FAILED rather than STATE_EMPTY.
				if (!_json.getString("Body").equals("null")) {
					// Message must hold a number here; a missing or non-numeric value throws
					// JSONException and is sent as a JSON error.
					int msgType = _json.getInt("Message");
					ExamPaper bean = new ExamPaper();
					bean.setPaperType(6);
					msg.what = 1;
					msg.arg1 = msgType;
					msg.obj = controller.parseSessions(content, bean);
					if (bean.getQuestions().isEmpty()) {
						msg.what = BaseApiController.STATE_ERROR;
						msg.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
					}
				}else{
					msg.what = BaseApiController.STATE_FAILED;
				}
			} catch (JSONException e) {
				msg = controller.makeExceptionMessage(ResultCallback
						.jsonError(e));
			} catch (Exception e) {
				msg = controller.makeExceptionMessage(ResultCallback
						.runtimeError(e));
			}
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable throwable) {
		handler.sendMessage(controller.makeExceptionMessage(ResultCallback
				.networkError(throwable)));
	}

}
