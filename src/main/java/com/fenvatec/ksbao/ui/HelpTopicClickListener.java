/*
 * Forwards a click to UIHelp.onBackClick, passing along the clicked view.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class HelpTopicClickListener implements View.OnClickListener {
	final UIHelp help;
	HelpTopicClickListener(UIHelp help) {
		this.help = help;
	}
	@Override
	public void onClick(View v) {
		help.onBackClick(v);
	}
}
