package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class TutorialUpdateHandler extends Handler {
	TutorialUpdateHandler(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	/**
	 * Opens the notice popup when notices exist, otherwise runs checkUpdate(false).
	 */
	public void handleMessage(Message msg) {
		if (!subjectCenter.getAppContext().getSessionState().getUserInfo()
				.getNotices().isEmpty()) {
			Intent intent = new Intent(subjectCenter, UINoticePemt.class);
			subjectCenter.startActivity(intent);
		} else {
			subjectCenter.checkUpdate(false);
			subjectCenter.getAppContext().setProperty("tutorial_update",
					"false");
		}
		// This write comes last, so "tutorial_update" ends as "true" on both paths.
		subjectCenter.getAppContext().setProperty("tutorial_update", "true");
	}

	final UISubjectCenter subjectCenter;
}
