/*
 * Click listener that finishes the registration tab activity it was given, whatever view was
 * clicked.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	FinishClickListener(UITabRegistered registered) {
		this.registered = registered;
	}

	public void onClick(View v) {
		registered.finish();
	}

	final UITabRegistered registered;
}
