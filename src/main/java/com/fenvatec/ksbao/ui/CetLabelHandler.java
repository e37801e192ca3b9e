/*
 * Handles a subject-load result for the subject center. Error codes show the message text as a
 * toast, exception codes hand the context to the ResultCallback's showError, and success relabels
 * the title for the two CET subjects.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class CetLabelHandler extends Handler {
	CetLabelHandler(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseApiController.STATE_ERROR:
			CommonUtils.showToast(subjectCenter.getAppContext(), msg
					.obj.toString());
			break;
		case BaseApiController.STATE_EXCEPTION:
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(subjectCenter.getAppContext());
			break;
		case BaseApiController.STATE_OK:

			// Only the codes "CET4" and "CET6" change the title, to "CET-4" and "CET-6"; any other
			// code leaves the current title text in place.
			String subjectCode = subjectCenter.getAppContext().getSessionState()
					.getSubjectInfo().getSubjectEnglishName();
			if (subjectCode.equals("CET4")) {
				subjectCenter.titleText.setText("CET-4");
			} else if (subjectCode.equals("CET6")) {
				subjectCenter.titleText.setText("CET-6");
			}
			break;
		}
	}

	final UISubjectCenter subjectCenter;
}
