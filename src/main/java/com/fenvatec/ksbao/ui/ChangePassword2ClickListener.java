/*
 * Handles the confirm button on the UIChangePassword2 screen. If the three validity flags set by
 * the text watchers are all true, it shows a loading dialog and asks the password service to
 * change the password; the result comes back through the screen's handler. Otherwise it marks each
 * empty field with a red hint.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

/**
 * 监听确认按钮的点击事件，提交修改密码信息
 */
class ChangePassword2ClickListener implements View.OnClickListener {

	final UIChangePassword2 screen;

	ChangePassword2ClickListener(UIChangePassword2 screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {

		if (screen.oldValid && screen.newValid && screen.confirmValid) {// 输入数据格式验证通过，发送修改信息
			screen.progressDialog = CommonUtils.showLoadingDialog(screen,
					null);
			screen.passwordService.changePassword(screen.handler, screen.oldPasswordInput.getText().toString(),
					screen.newPasswordInput.getText().toString());
		} else {
			// 验证输入数据格式
			if (("" + screen.oldPasswordInput.getText()).equals("")) {
				// A field that is not empty but is invalid gets no new hint here, so the hint its
				// watcher last showed stays visible.
				screen.showHint("*旧密码不能为空", Color.RED, R.drawable.transparent, screen.oldPasswordTip,
						screen.oldPasswordInput);
			}
			if (("" + screen.newPasswordInput.getText()).equals("")) {
				screen.showHint("*新密码不能为空                ", Color.RED, R.drawable.transparent,
						screen.newPasswordTip, screen.newPasswordInput);
			}
			if (("" + screen.confirmPasswordInput.getText()).equals("")) {
				screen.showHint("*确认密码不能为空", Color.RED, R.drawable.transparent, screen.confirmPasswordTip,
						screen.confirmPasswordInput);
			}

		}
	}

}
