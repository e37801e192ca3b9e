/*
 * Applies a login result to the session and the screen. Success stores the LoginInfo, marks the
 * session logged in, shows a toast and reloads history and the view. An exception or an unknown
 * code marks the session logged out and opens the login screen, while an error code changes
 * nothing here. Every path then refreshes the login display and closes any progress dialog.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.common.CommonUtils;

class LoginResultHandler2 extends Handler {
	LoginResultHandler2(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void handleMessage(Message msg) {
		// One Intent is built up front, and it is only given a target in the branches that open
		// the login screen.
		Intent intent = new Intent();
		switch (msg.what) {
		case BaseApiController.STATE_OK:
			LoginInfo session = (LoginInfo) msg.obj;
			subjectCenter.getAppContext().getSessionState().setUserInfo(session);
			subjectCenter.getAppContext().getSessionState().setLoggedIn(true);
			CommonUtils.showToast(subjectCenter.getAppContext(), "登录成功");
			subjectCenter.loadHistory();
			subjectCenter.refresh();
			// The reply brings the notice paths, so the notices load now (checkUpdate loads them the
			// same way, with a bank check this reply doesn't need).
			subjectCenter.loadNotices();
			break;
		case BaseApiController.STATE_ERROR:
			// An error leaves the session flags as they were but still reaches the shared refresh
			// below the switch.
			break;
		case BaseApiController.STATE_EXCEPTION:
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(subjectCenter.getAppContext());
			subjectCenter.getAppContext().getSessionState().setLoggedIn(false);
			intent.setClass(subjectCenter, UILogin.class);
			subjectCenter.startActivity(intent);
			break;
		default:
			subjectCenter.getAppContext().getSessionState().setLoggedIn(false);
			intent.setClass(subjectCenter, UILogin.class);
			subjectCenter.startActivity(intent);
			break;
		}
		subjectCenter.refreshLoginState();
		if (subjectCenter.progressDialog != null)
			subjectCenter.progressDialog.dismiss();
	}

	final UISubjectCenter subjectCenter;
}
