/*
 * Any click on the view it is set on calls the personal data screen's selectFemale.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PersonalDataRefreshListener implements android.view.View.OnClickListener {
	final UIPersonalData owner;

	PersonalDataRefreshListener(UIPersonalData uipersonaldata) {
		owner = uipersonaldata;
	}

	@Override
	public void onClick(View view) {
		owner.selectFemale();
	}
}
