/*
 * Receives the reply to ExamRequest.cancelFavour and only logs it under ExamRequest.TAG: the
 * response body as info, the throwable as error, with no other effect.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.request.http.ResponseCallback;

class CancelFavourCallback extends ResponseCallback {
	final ExamRequest owner;

	CancelFavourCallback(ExamRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int code, String content) {
		Log.i(ExamRequest.TAG, content);
	}

	@Override
	public void onFailure(Throwable e) {
		Log.e(ExamRequest.TAG, "收藏", e);
	}
}
