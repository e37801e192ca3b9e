/*
 * Dialog button listener that closes the dialog and then opens the personal center screen, the
 * same activity the matching view click listener starts.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

class PersonalCenterDialogListener implements DialogInterface.OnClickListener {
	PersonalCenterDialogListener(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(this.subjectCenter, UIPersonalCenter2.class);
		this.subjectCenter.startActivity(intent);
	}

	final UISubjectCenter subjectCenter;
}
