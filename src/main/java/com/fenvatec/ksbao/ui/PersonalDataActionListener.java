/*
 * Any click on the view it is set on calls the personal data screen's selectMale.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PersonalDataActionListener implements android.view.View.OnClickListener {
	final UIPersonalData owner;

	PersonalDataActionListener(UIPersonalData uipersonaldata) {
		owner = uipersonaldata;
	}

	@Override
	public void onClick(View view) {
		owner.selectMale();
	}

}
