/*
 * Logs the server's reply to the favourite-adding request that ExamRequest.addFavour sends: the
 * body at info level on success, the throwable at error level on failure.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.request.http.ResponseCallback;

class AddFavourCallback extends ResponseCallback {

	final ExamRequest owner;
	
	AddFavourCallback(ExamRequest owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(int code, String content) {
		Log.i(ExamRequest.TAG, content);
	}

	@Override
	public void onFailure(Throwable e) {
		Log.e(ExamRequest.TAG, "添加收藏", e);
	}

}
