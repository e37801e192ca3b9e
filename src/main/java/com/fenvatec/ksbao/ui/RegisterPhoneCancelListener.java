package com.fenvatec.ksbao.ui;

import android.view.View;

/**
 * Calls requestVerifyCode on the registration screen when clicked.
 */
class RegisterPhoneCancelListener implements View.OnClickListener {

	final UIRegisterPhone phone;

	RegisterPhoneCancelListener(UIRegisterPhone ui) {
		this.phone = ui;
	}

	@Override
	public void onClick(View view) {
		phone.requestVerifyCode();
	}
}
