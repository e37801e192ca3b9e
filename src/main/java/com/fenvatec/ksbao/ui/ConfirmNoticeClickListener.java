/*
 * Closes the UINoticePemt screen once confirmed, first moving the session's shared current index
 * forward by one, for example from 4 to 5.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class ConfirmNoticeClickListener implements View.OnClickListener {
	private final UINoticePemt notice;

	ConfirmNoticeClickListener(UINoticePemt notice) {
		this.notice = notice;
	}

	public void onClick(View v) {
		notice.getAppContext().getSessionState().setCurrentIndex(notice.getAppContext().getSessionState().getCurrentIndex() + 1);
		notice.finish();
	}
}
