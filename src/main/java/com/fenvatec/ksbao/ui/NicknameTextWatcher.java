package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the nickname within 15 width units and flags spaces; genderLoaded gates saving.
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
		// With UTF-8 bytes, ASCII counts 1 and CJK counts 2: five of each give 20 bytes and 10
		// chars, so 20-(10/2)=15.
		int l = charsequence.toString().getBytes().length;
		int i1 = charsequence.length();
		int j1 = l - (l - i1) / 2;
		// At 15 or more, input is capped at the current length; below that, at 15 chars.
		if (j1 >= 15)
			owner.nicknameEdit
					.setFilters((new InputFilter[] { new InputFilter.LengthFilter(
							charsequence.length()) }));
		else
			owner.nicknameEdit
					.setFilters((new InputFilter[] { new InputFilter.LengthFilter(
							15) }));
		if (j1 > 15) {
			owner.unusedLabel.setVisibility(View.VISIBLE);
			owner.unusedLabel.setTextColor(Color.RED);
			if (lengthWarning != null)
				owner.unusedLabel.setText(lengthWarning);
			owner.genderLoaded = false;
		} else {
			owner.unusedLabel.setVisibility(View.GONE);
			owner.genderLoaded = true;
		}
		// A space check runs last, so it overrides the length result and sets the warning text.
		if (charsequence.toString().indexOf(" ") >= 0) {
			owner.unusedLabel.setVisibility(View.VISIBLE);
			owner.unusedLabel.setTextColor(Color.RED);
			if (lengthWarning == null)
				lengthWarning = owner.unusedLabel.getText();
			owner.unusedLabel.setText("*\u4E0D\u80FD\u4F7F\u7528\u7A7A\u683C");
			owner.genderLoaded = false;
		}
	}
}
