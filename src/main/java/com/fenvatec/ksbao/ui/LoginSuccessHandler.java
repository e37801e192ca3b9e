/*
 * Runs when registration succeeds. It stores the login info in session state and marks the user
 * logged in. It saves the entered phone and password with auto-login and remember-password on,
 * then refreshes and opens the subject center.
 */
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
		// msg.obj must be a LoginInfo; anything else throws ClassCastException here.
		LoginInfo loginInfo = (LoginInfo) msg.obj;
		phone.getAppContext().getSessionState().setUserInfo(loginInfo);
		phone.getAppContext().getSessionState().setLoggedIn(true);

		// Credentials are read from the edit fields when the message arrives, so the fields must
		// still hold the values entered.
		phone.getAppContext().setProperty("username", phone.phoneEdit.getText().toString());
		phone.getAppContext().setProperty("password", phone.passwordEdit.getText().toString());
		phone.getAppContext().setProperty("auto_login", "true");
		phone.getAppContext().setProperty("remb_pwd", "true");
		// The subject center is refreshed before it is opened.
		phone.refreshSubjectCenter();
		phone.openSubjectCenter();
	}
}
