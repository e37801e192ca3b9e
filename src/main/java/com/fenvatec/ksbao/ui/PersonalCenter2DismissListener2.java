/*
 * Closes the dialog it is attached to and does nothing else; its owner is the second personal
 * center activity.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class PersonalCenter2DismissListener2 implements android.content.DialogInterface.OnClickListener {
	final UIPersonalCenter2 owner;

	PersonalCenter2DismissListener2(UIPersonalCenter2 uipersonalcenter2) {
		owner = uipersonalcenter2;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
