package com.fenvatec.ksbao.ui;

import android.view.View;

class HelpLinkClickListener implements View.OnClickListener {
	final UIHelp help;
	HelpLinkClickListener(UIHelp help) {
		this.help = help;
	}
	@Override
	public void onClick(View v) {
		// Calls onHomeClick on the help screen, which closes it.
		help.onHomeClick(v);
	}
}
