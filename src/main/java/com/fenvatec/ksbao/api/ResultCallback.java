/*
 * Posts a plain outcome to a Handler: any reply that makeMessage does not mark STATE_ERROR becomes
 * what 1, with the rest of its message unchanged, and a transport failure is posted as
 * makeExceptionMessage's message. It is a different class from com.fenvatec.ksbao.ResultCallback,
 * which the other callbacks use for errors.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.request.http.ResponseCallback;

class ResultCallback extends ResponseCallback {

	final AccountApi outer;

	private final Handler handler;

	ResultCallback(AccountApi accountApi, Handler handler) {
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
