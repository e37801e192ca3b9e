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
		if (settings.flag
				&& (settings.userBindInfo.getSessionId() == null
						|| settings.userBindInfo.getSessionId().equals("")
						|| settings.userBindInfo.getSessionId().equals("null"))) {
			intent2.putExtra("binding", "未绑定");
		} else {
			intent2.putExtra("binding", settings.userBindInfo.getSessionId() + "");
		}
		intent2.putExtra("Email", settings.userBindInfo.getPhone());
		settings.startActivity(intent2);
	}
}
