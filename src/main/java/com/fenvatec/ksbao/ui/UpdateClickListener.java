/*
 * Opens UIUpdate for a result with request code 1, so UIAboutUs receives the outcome in
 * onActivityResult.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	private final UIAboutUs aboutUs;

	UpdateClickListener(UIAboutUs aboutUs) {
		this.aboutUs = aboutUs;
	}

	public void onClick(View v) {
		Intent updateIntent = new Intent(aboutUs, UIUpdate.class);
		aboutUs.startActivityForResult(updateIntent, 1);
	}
}
