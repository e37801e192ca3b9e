package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.ksbao.siliuji.R;

/**
 * 确认密码输入时与密码比较，结果存于 cachedCode
 */
class RegisterPhoneConfirmWatcher implements TextWatcher {
	final UIRegisterPhone phone;

	RegisterPhoneConfirmWatcher(UIRegisterPhone phone) {
		this.phone = phone;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (phone.confirmEdit.length() == 0) {
			phone.cachedCode = "";
			phone.showTip("", Color.BLACK, R.drawable.transparent, phone.confirmLabel, phone.confirmEdit);
		} else if (("" + phone.passwordEdit.getText()).equals("" + phone.confirmEdit.getText())) {
			phone.cachedCode = "";
			phone.showTip("", Color.BLACK, R.drawable.can_regeist, phone.confirmLabel, phone.confirmEdit);
		} else {
			phone.cachedCode = "两次输入的密码不一致，请重新输入";
			phone.showTip(phone.cachedCode, Color.RED, R.drawable.transparent, phone.confirmLabel, phone.confirmEdit);
		}
	}
}
