/*
 * Opens the notice screen when any message arrives, but only if the user info holds notices and
 * the "tutorial" property reads exactly "1". The message's code and object are not read.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class NoticeRedirectHandler extends Handler {
	NoticeRedirectHandler(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void handleMessage(Message msg) {
		if (!subjectCenter.getAppContext().getSessionState().getUserInfo()
				.getNotices().isEmpty()
				&& new StringBuilder(String.valueOf(subjectCenter
						.getAppContext().getProperty("tutorial"))).toString()
						.equals("1")) {
			Intent intent = new Intent(subjectCenter, UINoticePemt.class);
			subjectCenter.startActivity(intent);
		}
	}

	final UISubjectCenter subjectCenter;
}
