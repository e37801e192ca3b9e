package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.bean.LoginInfo;

/**
 * After registration succeeds: stores the login info and the entered
 * credentials.
 */
class LoginSuccessHandler extends Handler {

	final UIRegisterPhone phone;

	LoginSuccessHandler(UIRegisterPhone ui) {
		this.phone = ui;
	}

	@Override
	public void handleMessage(Message msg) {
		LoginInfo loginInfo = (LoginInfo) msg.obj;
		phone.getAppContext().getUserSession().setLoginInfo(loginInfo);
		phone.getAppContext().getUserSession().setLoggedIn(true);

		phone.getAppContext().saveProperty("username", phone.phoneEdit.getText().toString());
		phone.getAppContext().saveProperty("password", phone.passwordEdit.getText().toString());
		phone.getAppContext().saveProperty("auto_login", "true");
		phone.getAppContext().saveProperty("remb_pwd", "true");
		phone.refreshSubjectCenter();
		phone.openSubjectCenter();
	}
}
