/*
 * Checks the old-password field of UIChangePassword on every edit by comparing it with the
 * password stored in the session's user info. It sets the screen's oldValid flag from the result
 * and shows either a check icon or a red error hint.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.ksbao.siliuji.R;

/**
 * 旧密码验证
 */
class OldPasswordWatcher implements TextWatcher {

	final UIChangePassword screen;

	OldPasswordWatcher(UIChangePassword screen) {
		this.screen = screen;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * 验证旧密码是否正确
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An emptied field clears the hint without changing oldValid.
		if (("" + screen.oldPasswordInput.getText()).equals("")) {
			screen.showHint("", Color.RED, R.drawable.transparent, screen.oldPasswordTip, screen.oldPasswordInput);
		} else {// 从会话中取出用户密码，和输入的旧密码进行比较并显示结果
			String password = screen.getAppContext().getSessionState().getUserInfo().getPassword();
			// Appending "" turns a null stored password into the text "null", so equals is called
			// on a real string and does not throw.
			if (screen.oldPasswordInput.getText().toString().equals(password + "")) {// 密码正确
				screen.oldValid = true;
				screen.showHint("", Color.RED, R.drawable.can_regeist, screen.oldPasswordTip, screen.oldPasswordInput);
			} else {// 密码错误
				screen.oldValid = false;
				screen.showHint("*密码错误", Color.RED, R.drawable.transparent, screen.oldPasswordTip,
						screen.oldPasswordInput);
			}
		}
	}

}
