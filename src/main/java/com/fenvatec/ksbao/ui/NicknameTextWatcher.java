/*
 * Rechecks the nickname on every edit, then updates the box's length filter, the warning label and
 * the owner's nicknameValid flag.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the nickname within 15 width units and flags spaces; nicknameValid gates saving.
 */
class NicknameTextWatcher implements TextWatcher {
	final UIPersonalData owner;
	private CharSequence lengthWarning;

	NicknameTextWatcher(UIPersonalData uipersonaldata) {
		owner = uipersonaldata;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		int byteLength = charsequence.toString().getBytes().length;
		int charCount = charsequence.length();
		// Multi-byte characters count twice. With the UTF-8 default charset, 5 three-byte
		// characters give 15 bytes, (15 - 5) / 2 = 5 and 15 - 5 = 10 units, while 5 ASCII letters
		// give 5.
		int widthUnits = byteLength - (byteLength - charCount) / 2;
		// At 15 units or more the filter is pinned to the current character count, so no more
		// characters can be typed; below that the cap is 15 characters.
		if (widthUnits >= 15)
			owner.nicknameEdit
					.setFilters((new InputFilter[] { new InputFilter.LengthFilter(
							charsequence.length()) }));
		else
			owner.nicknameEdit
					.setFilters((new InputFilter[] { new InputFilter.LengthFilter(
							15) }));
		if (widthUnits > 15) {
			owner.nicknameWarningLabel.setVisibility(View.VISIBLE);
			owner.nicknameWarningLabel.setTextColor(Color.RED);
			if (lengthWarning != null)
				owner.nicknameWarningLabel.setText(lengthWarning);
			owner.nicknameValid = false;
		} else {
			owner.nicknameWarningLabel.setVisibility(View.GONE);
			owner.nicknameValid = true;
		}
		if (charsequence.toString().indexOf(" ") >= 0) {
			owner.nicknameWarningLabel.setVisibility(View.VISIBLE);
			owner.nicknameWarningLabel.setTextColor(Color.RED);
			// The label's text is saved the first time a space appears, so the length warning can
			// be put back later; the space check runs last and overrides the length result.
			if (lengthWarning == null)
				lengthWarning = owner.nicknameWarningLabel.getText();
			owner.nicknameWarningLabel.setText("*\u4E0D\u80FD\u4F7F\u7528\u7A7A\u683C");
			owner.nicknameValid = false;
		}
	}
}
