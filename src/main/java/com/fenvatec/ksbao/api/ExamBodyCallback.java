/*
 * Builds a new ExamPaper from a reply and sends the result of parseSessions to a Handler. When
 * Body reads as the text null, it sends STATE_EMPTY instead. Errors from makeMessage pass through,
 * and a paper with no questions becomes STATE_ERROR.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ExamBodyCallback extends ResponseCallback {

	private final Handler handler;
	final PracticeModel controller;

	ExamBodyCallback(PracticeModel controller, Handler handler) {
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject _json = new JSONObject(content);
				// getString returns the text null both for a JSON null and for the string "null",
				// in any case; either one yields STATE_EMPTY, with obj left as makeMessage set it.
				if (_json.getString("Body").equalsIgnoreCase("null")) {
					msg.what = BaseApiController.STATE_EMPTY;
				} else {
					ExamPaper bean = new ExamPaper();
					msg.what = 1;
					msg.obj = controller.parseSessions(content, bean);
					if (bean.getQuestions().isEmpty()) {
						msg.what = BaseApiController.STATE_ERROR;
						msg.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
					}
				}
			} catch (JSONException e) {
				// On a parse failure the exception message is sent here and the method returns, so
				// the message built by makeMessage is never sent.
				handler.sendMessage(controller
						.makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			} catch (Exception e) {
				handler.sendMessage(controller
						.makeExceptionMessage(ResultCallback
								.runtimeError(e)));
				return;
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
