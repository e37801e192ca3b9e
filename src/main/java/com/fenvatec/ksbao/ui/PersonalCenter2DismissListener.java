/*
 * Negative button of the second personal center's logout dialog; it closes the dialog and does
 * nothing else.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class PersonalCenter2DismissListener implements android.content.DialogInterface.OnClickListener {
	final PersonalCenter2MenuListener owner;

	PersonalCenter2DismissListener(PersonalCenter2MenuListener personalcenter2menulistener) {
		owner = personalcenter2menulistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
