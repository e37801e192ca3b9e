/*
 * Dialog button listener for the menu's trial prompt that opens the login screen, reaching the
 * activity through the menu listener's subjectCenter field.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
	LoginDialogClickListener(MenuItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(this.itemListener.subjectCenter, UILogin.class);
		this.itemListener.subjectCenter.startActivity(intent);
	}

	final MenuItemClickListener itemListener;
}
