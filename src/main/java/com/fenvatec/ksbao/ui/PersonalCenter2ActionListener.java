/*
 * Any click on the view it is set on opens the owner's avatar pick dialog.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PersonalCenter2ActionListener implements android.view.View.OnClickListener {
	final UIPersonalCenter2 owner;

	PersonalCenter2ActionListener(UIPersonalCenter2 uipersonalcenter2) {
		owner = uipersonalcenter2;
	}

	@Override
	public void onClick(View view) {
		owner.showPickDialog();
	}
}
