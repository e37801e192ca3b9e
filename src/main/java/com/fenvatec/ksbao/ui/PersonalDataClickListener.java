/*
 * Any click on the view it is set on opens the personal data screen's avatar dialog.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PersonalDataClickListener implements android.view.View.OnClickListener {
	final UIPersonalData owner;

	PersonalDataClickListener(UIPersonalData uipersonaldata) {
		owner = uipersonaldata;
	}

	@Override
	public void onClick(View view) {
		owner.showAvatarDialog();
	}
}
