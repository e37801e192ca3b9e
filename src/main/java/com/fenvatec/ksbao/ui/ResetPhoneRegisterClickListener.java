/*
 * Returns to the phone step: clears the entered code, calls requestVerifyCode, and swaps the
 * layouts and title back.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

/**
 * Returns to the phone number input step.
 */
class ResetPhoneRegisterClickListener implements View.OnClickListener {

	final UIRegisterPhone phone;

	ResetPhoneRegisterClickListener(UIRegisterPhone ui) {
		this.phone = ui;
	}

	@Override
	public void onClick(View view) {
		// Clearing comes first so an old code is not left in the field when the step is shown
		// again.
		phone.verificationEdit.setText("");
		phone.requestVerifyCode();
		phone.phoneLayout.setVisibility(View.VISIBLE);
		phone.verificationLayout.setVisibility(View.GONE);
		phone.setTitleText("手机号注册");
	}
}
