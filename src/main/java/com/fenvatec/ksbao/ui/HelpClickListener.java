/*
 * Forwards a click to UIHelp.onCopyText, passing along the clicked view.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
	final UIHelp help;
	HelpClickListener(UIHelp help) {
		this.help = help;
	}
	@Override
	public void onClick(View v) {
		help.onCopyText(v);
	}
}
