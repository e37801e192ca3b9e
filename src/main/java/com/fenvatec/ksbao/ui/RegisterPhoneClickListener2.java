/*
 * Submit button on the registration screen; each tap calls submitRegister, which does the checks
 * and the request.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

/**
 * Registration submit button listener.
 */
class RegisterPhoneClickListener2 implements View.OnClickListener {
	final UIRegisterPhone phone;

	RegisterPhoneClickListener2(UIRegisterPhone ui) {
		this.phone = ui;
	}

	@Override
	public void onClick(View view) {
		phone.submitRegister();
	}
}
