/*
 * Opens the phone-binding screen with the current binding and the user's email.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the phone-binding screen.
 */
class OpenPhoneBindingListener implements View.OnClickListener {

	final UISecuritySettings settings;

	OpenPhoneBindingListener(UISecuritySettings ui) {
		this.settings = ui;
	}

	@Override
	public void onClick(View view) {
		Intent intent2 = new Intent();
		intent2 = new Intent(settings, UIPhoneBinding.class);
		// The unbound label is used only for email-registered users with a null, empty or "null"
		// phone.
		if (settings.registeredByEmail
				&& (settings.userBindInfo.getPhone() == null
						|| settings.userBindInfo.getPhone().equals("")
						|| settings.userBindInfo.getPhone().equals("null"))) {
			intent2.putExtra("binding", "未绑定");
		} else {
			// Appending "" turns a null phone into the text "null" for users not registered by
			// email.
			intent2.putExtra("binding", settings.userBindInfo.getPhone() + "");
		}
		intent2.putExtra("Email", settings.userBindInfo.getEmail());
		settings.startActivity(intent2);
	}
}
