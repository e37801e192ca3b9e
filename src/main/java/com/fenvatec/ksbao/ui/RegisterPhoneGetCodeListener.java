/*
 * Requests a verification code for the entered phone number and starts a 60-second countdown.
 * countdownSeconds works as the gate, so taps while it is nonzero do nothing.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * 重新获取短信验证码：倒计时结束前再次点击不发送
 */
class RegisterPhoneGetCodeListener implements View.OnClickListener {
	final UIRegisterPhone phone;

	RegisterPhoneGetCodeListener(UIRegisterPhone phone) {
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		if (phone.countdownSeconds == 0) {
			phone.countdownSeconds = 60;
			((TextView) v).setTextColor(Color.GRAY);
			phone.userService.requestVerificationCode(phone.phoneEdit.getText().toString(), new RegisterPhoneHandler(phone));
			// 60000 ms with 1000 ms ticks gives sixty one-second updates.
			phone.new CodeCountDownTimer(60000L, 1000L).start();
		}
	}
}
