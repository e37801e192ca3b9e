/*
 * Watches the phone field on the registration screen.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.ksbao.siliuji.R;

/**
 * Resets the phone field's tip when the phone field is fully cleared.
 */
class UsernameClearWatcher implements TextWatcher {

	final UIRegisterPhone phone;

	UsernameClearWatcher(UIRegisterPhone ui) {
		this.phone = ui;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// It reads the field itself, not s, and acts only when the field is empty, clearing the
		// tip back to black text with a transparent icon.
		if (phone.phoneEdit.getText().toString().equals("")) {
			phone.showTip("", Color.BLACK, R.drawable.transparent,
					phone.phoneLabel, phone.phoneEdit);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
