/*
 * Handles the result of a verification-code request on the registration screen. On success it may
 * switch from the phone step to the code step. On failure it calls requestVerifyCode again and
 * shows the message.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.api.BaseApiController;

/**
 * Phone registration verification-code request callback handler.
 */
class RegisterPhoneHandler extends Handler {

	final UIRegisterPhone phone;

	RegisterPhoneHandler(UIRegisterPhone ui) {
		this.phone = ui;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			// The switch happens when countdownSeconds is 0 or passLabel is not empty; otherwise
			// the phone step stays visible.
			if (phone.countdownSeconds == 0
					|| !"".equals(phone.passLabel.getText().toString())) {
				phone.phoneLayout.setVisibility(View.GONE);
				phone.verificationLayout.setVisibility(View.VISIBLE);
				phone.setTitleText("填写验证码");
			}
		} else {
			phone.requestVerifyCode();
			// Appending "" shows "null" if msg.obj is null instead of throwing.
			phone.showAlert(msg.obj + "");
		}
	}
}
