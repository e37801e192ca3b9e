/*
 * Turns a reply into a new ExamPaper and sends what parseSessions returns to a Handler under the
 * code 200. A paper with no questions becomes STATE_ERROR; a makeMessage error is passed on as it
 * is.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.request.http.ResponseCallback;

class ExamFetchStateCallback extends ResponseCallback {

	private final Handler handler;
	final PracticeModel controller;

	ExamFetchStateCallback(PracticeModel controller, Handler handler) {
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				ExamPaper bean = new ExamPaper();
				// 200 rather than STATE_OK marks success for this callback; if no questions are
				// parsed, STATE_ERROR replaces it.
				msg.what = 200;
				msg.obj = controller.parseSessions(content, bean);
				if (bean.getQuestions().isEmpty()) {
					msg.what = BaseApiController.STATE_ERROR;
					msg.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
				}
			} catch (Exception e) {
				// Any exception at all, including a runtime one, is wrapped as a JSON error.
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
