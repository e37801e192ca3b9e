/*
 * Opens the change-password screen from the security-settings screen, with no extras.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class OpenChangePasswordListener implements View.OnClickListener {
	final UISecuritySettings settings;

	OpenChangePasswordListener(UISecuritySettings ui) {
		this.settings = ui;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(settings, UIChangePassword.class);
		settings.startActivity(intent);
	}
}
