/*
 * Opens the bind dialog for the email entry, passing the screen's current displayValue as the
 * prefilled text.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class EmailChangeClickListener implements View.OnClickListener {
	final UISecuritySettings settings;

	EmailChangeClickListener(UISecuritySettings ui) {
		this.settings = ui;
	}

	@Override
	public void onClick(View view) {
		settings.showBindDialog("邮箱", settings.displayValue);
	}
}
