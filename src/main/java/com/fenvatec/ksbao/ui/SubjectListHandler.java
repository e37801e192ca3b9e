/*
 * Delivers the learning-status list to the subject center on success. Exceptions are reported
 * through the message's ResultCallback, and error codes show the message text as a toast.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

import java.util.List;

class SubjectListHandler extends Handler {
	SubjectListHandler(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			// The OK payload is an untyped List that is passed unchanged to showLearningStatus.
			List allList = (List) msg.obj;
			subjectCenter.showLearningStatus(allList);
		} else if (msg.what == 10) {
			return;
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(subjectCenter.getAppContext());
		} else if (msg.what == BaseApiController.STATE_ERROR) {
			CommonUtils.showToast(subjectCenter.getAppContext(),
					msg.obj.toString());
		}
	}

	final UISubjectCenter subjectCenter;
}
