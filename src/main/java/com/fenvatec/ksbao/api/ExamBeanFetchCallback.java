/*
 * Parses the reply into an ExamPaper owned by the caller and sends the parsed result to a Handler
 * as STATE_OK. It keeps the error message from makeMessage, and it turns an empty question list or
 * any thrown exception into a failure message.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;

class ExamBeanFetchCallback extends ResponseCallback {

	private final Handler handler;
	private final ExamPaper bean;
	final PracticeModel controller;

	ExamBeanFetchCallback(PracticeModel controller, ExamPaper bean,
			Handler handler) {
		this.controller = controller;
		this.bean = bean;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				msg.what = 1;
				msg.obj = controller.parseSessions(content, bean);
				// The bean is filled in place, so its question list is checked rather than obj; an
				// empty list becomes STATE_ERROR with a notice to retry later.
				if (bean.getQuestions().isEmpty()) {
					msg.what = BaseApiController.STATE_ERROR;
					msg.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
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
	public void onFailure(Throwable throwable, String content) {
		handler.sendMessage(controller.makeExceptionMessage(ResultCallback.networkError(throwable)));
	}

}
