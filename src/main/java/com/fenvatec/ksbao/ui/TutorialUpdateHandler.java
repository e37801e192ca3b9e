/*
 * On any message, opens the notice screen and stores "tutorial_update" as "true" when the user
 * info holds notices. Otherwise it runs checkUpdate(false) and stores "false". The message content
 * is not read.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class TutorialUpdateHandler extends Handler {
	TutorialUpdateHandler(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void handleMessage(Message msg) {
		if (!subjectCenter.getAppContext().getSessionState().getUserInfo()
				.getNotices().isEmpty()) {
			Intent intent = new Intent(subjectCenter, UINoticePemt.class);
			subjectCenter.startActivity(intent);
			subjectCenter.getAppContext().setProperty("tutorial_update", "true");
		} else {
			subjectCenter.checkUpdate(false);
			subjectCenter.getAppContext().setProperty("tutorial_update",
					"false");
		}
	}

	final UISubjectCenter subjectCenter;
}
