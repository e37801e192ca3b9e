/*
 * Dialog button handler on the security-settings screen. It compares the entered text with an
 * expected value and asks the screen to validate and bind only when they differ.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

class ConfirmChangeListener implements DialogInterface.OnClickListener {

	final UISecuritySettings settings;
	private final EditText input;
	/**
	 * Value the input is compared against; matching input leaves the dialog to its default
	 * handling.
	 */
	private final String expected;
	private final TextView label;

	ConfirmChangeListener(UISecuritySettings ui, EditText input,
			String expected, TextView label) {
		this.settings = ui;
		this.input = input;
		this.expected = expected;
		this.label = label;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!input.getText().toString().equals(expected)) {
			settings.validateAndBind(dialog, input, label);
		}
	}
}
