/*
 * Each of three delete icons on the registration screen maps to one field: phone, password, or
 * confirm password.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

/**
 * Clears the field that belongs to the clicked delete icon.
 */
class ClearPasswordClickListener implements View.OnClickListener {

	final UIRegisterPhone phone;

	ClearPasswordClickListener(UIRegisterPhone ui) {
		this.phone = ui;
	}

	@Override
	public void onClick(View v) {
		// Ids outside these three do nothing.
		switch (v.getId()) {

		case R.id.registPass_imgDelPass:
			// Emptying the field also fires any text watchers on it, such as the validation tips.
			phone.phoneEdit.setText("");
			break;
		case R.id.registPass_imgDelPassword:
			phone.passwordEdit.setText("");
			break;
		case R.id.registPass_imgDelConfirimPass:
			phone.confirmEdit.setText("");
			break;
		}
	}
}
