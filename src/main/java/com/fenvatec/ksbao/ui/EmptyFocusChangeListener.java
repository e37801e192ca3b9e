package com.fenvatec.ksbao.ui;

import android.view.View;

/**
 * Input box focus listener that does nothing.
 */
class EmptyFocusChangeListener implements View.OnFocusChangeListener {
	final UIRegisterPhone phone;

	EmptyFocusChangeListener(UIRegisterPhone ui) {
		this.phone = ui;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
