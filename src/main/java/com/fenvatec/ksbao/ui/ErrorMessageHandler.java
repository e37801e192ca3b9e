/*
 * Reports failed API calls for the subject center. Error codes show the message object's text as a
 * toast, and exception codes pass the context to the ResultCallback carried in the message. Every
 * other code, success included, is ignored.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class ErrorMessageHandler extends Handler {
	ErrorMessageHandler(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseApiController.STATE_ERROR:
			CommonUtils.showToast(subjectCenter.getAppContext(), msg.obj
					.toString());
			break;
		case BaseApiController.STATE_EXCEPTION:
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(subjectCenter.getAppContext());
			break;
		}
	}

	final UISubjectCenter subjectCenter;
}
