/*
 * Dialog button listener that closes the dialog first and then has the subject center refresh its
 * login display.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class DismissRefreshListener implements DialogInterface.OnClickListener {
	DismissRefreshListener(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		subjectCenter.refreshLoginState();
	}

	final UISubjectCenter subjectCenter;
}
