/*
 * Rechecks the confirm-password field of UIChangePassword on every edit and stores the result in
 * the screen's confirmValid flag, which the confirm button listener reads before it submits.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.ksbao.siliuji.R;

/**
 * 监听确认密码输入框是否有效并显示提示信息
 */
class ConfirmPasswordWatcher implements TextWatcher {

	final UIChangePassword screen;

	ConfirmPasswordWatcher(UIChangePassword screen) {
		this.screen = screen;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * 验证确认密码是否和新密码一致
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An emptied field only clears the hint text; confirmValid keeps whatever value it had
		// before.
		if (("" + screen.confirmPasswordInput.getText()).equals("")) {
			screen.showHint("", Color.RED, R.drawable.transparent, screen.confirmPasswordTip,
					screen.confirmPasswordInput);
		} else {
			// The field is valid only when it equals the new password and has at least 6
			// characters. For example, new "abc123" with confirm "abc123" passes, while confirm
			// "abc12" fails and shows the mismatch hint.
			if (screen.confirmPasswordInput.getText().toString().equals("" + screen.newPasswordInput.getText())
					&& screen.confirmPasswordInput.getText().length() >= 6) {// 两次输入一致
				screen.confirmValid = true;
				screen.showHint("", Color.RED, R.drawable.can_regeist, screen.confirmPasswordTip,
						screen.confirmPasswordInput);
			} else {// 两次输入不一致
				screen.confirmValid = false;
				screen.showHint("*确认密码与新密码不一致，请重新输入 ", Color.RED, R.drawable.transparent,
						screen.confirmPasswordTip, screen.confirmPasswordInput);
			}
		}
	}
}
