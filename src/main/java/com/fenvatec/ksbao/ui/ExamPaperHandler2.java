/*
 * Waits for an exam paper to be prepared, then opens the test pager with that paper as the
 * "examPaper" extra. Exceptions are reported through the message's ResultCallback, and error codes
 * show the message text as a toast.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.CommonUtils;

class ExamPaperHandler2 extends Handler {
	ExamPaperHandler2(UISubjectCenter subjectCenter, ExamPaper examPaper) {
		this.subjectCenter = subjectCenter;
		this.examPaper = examPaper;
	}

	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			Intent intent = new Intent();
			intent.putExtra("examPaper", examPaper);
			intent.setClass(subjectCenter, UITestPager.class);
			subjectCenter.startActivity(intent);
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(subjectCenter.getAppContext());
		} else if (msg.what == BaseApiController.STATE_ERROR) {
			CommonUtils.showToast(subjectCenter.getAppContext(), msg
					.obj.toString());
		}
		// The progress dialog is closed after every code, including codes that no branch matches,
		// so the spinner goes away whatever the outcome.
		subjectCenter.progressDialog.dismiss();
	}

	final UISubjectCenter subjectCenter;
	private final ExamPaper examPaper;
}
