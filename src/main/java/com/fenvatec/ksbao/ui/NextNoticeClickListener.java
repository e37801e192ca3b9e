/*
 * Shows the next notice on tap; at the last notice it does nothing, so with 3 notices, index 2
 * stays at 2.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class NextNoticeClickListener implements View.OnClickListener {
	private final UINoticePemt notice;

	NextNoticeClickListener(UINoticePemt notice) {
		this.notice = notice;
	}

	public void onClick(View v) {
		if (notice.index < notice.notices.size() - 1) {
			notice.index++;
			notice.showNotice();
		}
	}
}
