/*
 * Reformats the recharge code input after each text change by calling formatCodeInput on the
 * screen reached through the click handler.
 */
package com.fenvatec.ksbao.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RechargeCodeTextWatcher implements TextWatcher {
	final UIInputRechargeCode.ClickHandler clickHandler;
	
	RechargeCodeTextWatcher(UIInputRechargeCode.ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The other two callbacks stay empty, so formatting runs in onTextChanged and sees the
		// text just after each edit.
		clickHandler.recharge.formatCodeInput();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
}
