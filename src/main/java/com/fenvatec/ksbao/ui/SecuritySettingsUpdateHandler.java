/*
 * Sets up the phone/email row on the security-settings screen from the account's bind type. When
 * the type is "email", the row stays a phone row: it opens phone binding and shows the number or
 * an unbound label. For any other type, the row is relabelled as email and opens the email dialog.
 * registeredByEmail is set to match, and OpenPhoneBindingListener reads it.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.siliuji.R;

/**
 * Updates the bind entries once the bind type is known.
 */
class SecuritySettingsUpdateHandler extends Handler {

	final SecuritySettingsHandler parent;

	SecuritySettingsUpdateHandler(SecuritySettingsHandler parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			// Only the exact text "email" takes this branch; any other type, or a null obj, goes
			// to the else branch.
			if ("email".equals(msg.obj)) {
				parent.settings.phoneLayout.setOnClickListener(parent.settings.phoneClickListener);
				parent.settings.phoneIcon.setImageResource(R.drawable.center_blue_arrow);
				// Null is checked first, so the later equals calls never run on a null phone.
				if (parent.settings.userBindInfo.getPhone() == null
						|| parent.settings.userBindInfo.getPhone().equals("")
						|| parent.settings.userBindInfo.getPhone().equals(
								"null")
						|| parent.settings.userBindInfo.getPhone().equals(
								null)) {
					parent.settings.phoneText.setText("未绑定");
				} else {
					parent.settings.phoneText.setText(parent.settings.userBindInfo
							.getPhone());
				}
				// Set after the row is configured; OpenPhoneBindingListener reads it to choose the
				// unbound label.
				parent.settings.registeredByEmail = true;
			}else {
				// The same layout and text view are reused, now wired to the email dialog instead
				// of phone binding.
				parent.settings.phoneLayout.setOnClickListener(parent.settings.emailClickListener);
				parent.settings.phoneIcon.setImageResource(R.drawable.center_blue_arrow);
				parent.settings.nameText.setText("邮        箱：");
				parent.settings.phoneText.setText(parent.settings.userBindInfo.getEmail());
				parent.settings.registeredByEmail = false;
				
			}
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			// Other failure codes change nothing on the screen.
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(parent.settings.getAppContext());
		}

		// The progress dialog is closed in every outcome, but only if it is still showing.
		if (parent.settings.progressDialog.isShowing()) {
			parent.settings.progressDialog.cancel();
		}
	}
}
