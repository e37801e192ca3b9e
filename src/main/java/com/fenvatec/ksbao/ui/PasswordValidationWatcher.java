/*
 * Re-checks both password fields on every change and shows a tip and icon beside each. It reads
 * the fields on the screen directly, not the changed text passed in, so one watcher can serve both
 * fields. Results go into the screen's passwordError and confirmError.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.ksbao.siliuji.R;

/**
 * Validates the password and confirm-password fields as the user types.
 */
class PasswordValidationWatcher implements TextWatcher {
	final UIRegisterPhone phone;

	PasswordValidationWatcher(UIRegisterPhone ui) {
		this.phone = ui;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The checks run in order and the first match wins: empty, contains spaces, shorter than
		// 6, longer than 20, else valid.
		if (phone.passwordEdit.length() == 0) {
			phone.passwordError = "";
			phone.showTip("", Color.BLACK, R.drawable.transparent,
					phone.passwordLabel, phone.passwordEdit);
		} else if (phone.passwordEdit.getText().length() != UIRegisterPhone.removeSpaces(phone.passwordEdit.getText()
				+ "").length()) {// 判断是否有空格
			// A space makes the text longer than its space-free form, so "ab c123" (7) versus
			// "abc123" (6) fails here.
			phone.passwordError = "密码中不能有空格";
			phone.showTip(phone.passwordError, Color.RED,
					R.drawable.transparent, phone.passwordLabel,
					phone.passwordEdit);
		} else if (phone.passwordEdit.getText().length() > 0
				&& phone.passwordEdit.getText().length() < 6) {
			// Checked only after the space test, so "abc12" (5 chars, no spaces) lands here.
			phone.passwordError = "密码和英文混合的密码长度至少6个字符";
			phone.showTip("密码和英文混合的密码长度至少6个字符", Color.RED,
					R.drawable.transparent, phone.passwordLabel,
					phone.passwordEdit);
		} else if (phone.passwordEdit.length() > 20) {
			// The limit is inclusive: 20 characters pass and 21 fail.
			phone.passwordError = "密码和英文混合的密码长度最长不超过20个字符";
			phone.showTip(phone.passwordError, Color.RED,
					R.drawable.transparent, phone.passwordLabel,
					phone.passwordEdit);
		} else {
			phone.passwordError = "";
			// Valid passwords get the can_regeist icon instead of the transparent one.
			phone.showTip("", Color.BLACK, R.drawable.can_regeist,
					phone.passwordLabel, phone.passwordEdit);
		}

		// The confirm field is checked on every change, whatever the password result, so editing
		// the password also updates the mismatch tip.
		if (phone.confirmEdit.length() == 0) {
			phone.confirmError = "";
			phone.showTip("", Color.BLACK, R.drawable.transparent,
					phone.confirmLabel, phone.confirmEdit);
		} else if ((phone.passwordEdit.getText() + "").equals(phone.confirmEdit
				.getText() + "")) {
			phone.confirmError = "";
			phone.showTip("", Color.BLACK, R.drawable.can_regeist,
					phone.confirmLabel, phone.confirmEdit);
		} else {
			phone.confirmError = "两次输入的密码不一致，请重新输入";
			phone.showTip(phone.confirmError, Color.RED,
					R.drawable.transparent, phone.confirmLabel,
					phone.confirmEdit);
		}

	}
}
