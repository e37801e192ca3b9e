/*
 * Handles the loaded bind profile on the security-settings screen. On success it stores the
 * profile and fills the email fields, and marks the phone unbound when needed. On failure it shows
 * an error. In every case it then requests the bind type through SecuritySettingsUpdateHandler and
 * refreshes the phone and email states.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.common.CommonUtils;

/**
 * Handles the loaded user bind information.
 */
class SecuritySettingsHandler extends Handler {

	final UISecuritySettings settings;

	SecuritySettingsHandler(UISecuritySettings ui) {
		this.settings = ui;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == BaseApiController.STATE_OK) {
			// userBindInfo is shared with SecuritySettingsUpdateHandler and the click listeners,
			// which read it later.
			settings.userBindInfo = (UserProfile) msg.obj;

			settings.email = settings.userBindInfo.getEmail();
			settings.emailText.setText(settings.userBindInfo.getEmail());
			settings.displayValue = settings.userBindInfo.getEmail();

			// Only the unbound case writes phoneText here; a real number is written by
			// SecuritySettingsUpdateHandler.
			if (settings.userBindInfo.getPhone() == null
					|| settings.userBindInfo.getPhone().equals("null")
					|| settings.userBindInfo.getPhone().equals("")) {
				settings.phoneText.setText("未绑定");
			}
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			// On STATE_EXCEPTION msg.obj must be a ResultCallback, which shows its own error.
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(settings.getAppContext());
		} else {
			CommonUtils.showToast(settings.getAppContext(), (String) msg.obj);
		}

		SecuritySettingsUpdateHandler handler = new SecuritySettingsUpdateHandler(
				this);
		// This runs for every outcome, success or not, so the update handler always runs
		// afterwards.
		settings.bindManager.fetchBindType(handler);

		settings.refreshPhoneState();
		settings.refreshEmailState();

	}
}
