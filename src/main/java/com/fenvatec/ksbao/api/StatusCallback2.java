/*
 * Posts the reply to AccountApi.checkVerificationCode to a Handler: any reply that makeMessage
 * does not mark STATE_ERROR becomes what 1, an error reply is posted unchanged, and a transport
 * failure is posted as makeExceptionMessage's message.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.request.http.ResponseCallback;

class StatusCallback2 extends ResponseCallback {

	final AccountApi outer;

	private final Handler handler;

	StatusCallback2(AccountApi accountApi, Handler handler) {
		super();
		this.outer = accountApi;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String responseStr) {
		Message message = outer.makeMessage(responseStr);
		if (message.what != BaseApiController.STATE_ERROR) {
			message.what = 1;
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(Throwable error, String responseStr) {
		handler.sendMessage(outer.makeExceptionMessage(error));
	}
}
