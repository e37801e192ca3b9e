/*
 * Answers a question-feedback submit from PracticePresenter. Any reply not marked STATE_ERROR by
 * makeMessage becomes what 1 with a fixed success text, without inspecting the body. Network
 * failures become exception messages.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

/**
 * 用于提交返回监听
 */
class SubmitCallback extends ResponseCallback {

	private final Handler handler;
	final PracticePresenter owner;

	SubmitCallback(PracticePresenter owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = owner.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			msg.what = 1;
			msg.obj = "提交成功";
		}

		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		handler.sendMessage(owner.makeExceptionMessage(ResultCallback.networkError(error)));
	}
}
