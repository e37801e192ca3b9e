/*
 * Rechecks the new-password field of UIChangePassword2 on every edit. It sets the screen's
 * newValid flag from the length and shows either a check icon or a red length hint beside the
 * field.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.ksbao.siliuji.R;

/**
 * 监听新密码输入框，判断是否有效并显示提示信息
 */
class NewPassword2Watcher implements TextWatcher {

	final UIChangePassword2 screen;

	NewPassword2Watcher(UIChangePassword2 screen) {
		this.screen = screen;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * 密码长度验证
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An emptied field only clears the hint; newValid keeps its previous value.
		if (("" + screen.newPasswordInput.getText()).equals("")) {
			screen.showHint("", Color.RED, R.drawable.transparent, screen.newPasswordTip, screen.newPasswordInput);
		} else {
			// Length is counted in characters and 6 or more passes, so "12345" fails and "123456"
			// passes.
			if (screen.newPasswordInput.getText().length() >= 6) {// 输入长度合法
				screen.newValid = true;
				screen.showHint("", Color.RED, R.drawable.can_regeist, screen.newPasswordTip, screen.newPasswordInput);
			} else {
				screen.newValid = false;
				screen.showHint("*密码长度应不小于6个字符", Color.RED, R.drawable.transparent, screen.newPasswordTip,
						screen.newPasswordInput);
			}
		}
	}

}
