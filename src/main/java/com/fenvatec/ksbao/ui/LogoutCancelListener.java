/*
 * Negative button of the personal center's logout dialog; it only closes the dialog and leaves the
 * session logged in.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class LogoutCancelListener implements android.content.DialogInterface.OnClickListener {
	final PersonalCenterMenuListener owner;

	LogoutCancelListener(PersonalCenterMenuListener personalcentermenulistener) {
		owner = personalcentermenulistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
