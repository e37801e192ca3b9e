/*
 * Dialog button handler that opens the login screen from the stored Context, whichever button was
 * pressed.
 */
package com.fenvatec.ksbao.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.ui.UILogin;

/**
 *跳转到登录页面
 */
class LoginClickListener implements DialogInterface.OnClickListener {

	private final Context context;

	LoginClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, UILogin.class);
		// The Context should be an Activity; starting an activity from any other Context needs
		// FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(intent);
	}
}
