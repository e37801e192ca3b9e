/*
 * View click listener that dismisses the dialog it was built with; onClick does not use the stored
 * subject center.
 */
package com.fenvatec.ksbao.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	DialogDismissClickListener(UISubjectCenter subjectCenter, Dialog dialog) {
		this.subjectCenter = subjectCenter;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}

	final UISubjectCenter subjectCenter;
	private final Dialog dialog;
}
