/*
 * Any click on the view it is set on opens the personal center's avatar pick dialog.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PersonalCenterActionListener implements android.view.View.OnClickListener {
	final UIPersonalCenter owner;

	PersonalCenterActionListener(UIPersonalCenter uipersonalcenter) {
		owner = uipersonalcenter;
	}

	@Override
	public void onClick(View view) {
		owner.showPickDialog();
	}
}
