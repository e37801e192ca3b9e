/*
 * Closes the dialog it is attached to and does nothing else; it belongs to the personal center
 * activity.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class PersonalCenterDismissListener implements android.content.DialogInterface.OnClickListener {
	final UIPersonalCenter owner;

	PersonalCenterDismissListener(UIPersonalCenter uipersonalcenter) {
		owner = uipersonalcenter;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
