/*
 * Marks a delete key press by setting the owner's skipFormat to 1.
 */
package com.fenvatec.ksbao.ui;

import android.view.KeyEvent;
import android.view.View;

/** 回删不需要自动格式化 */
class RechargeCodeKeyListener implements View.OnKeyListener {
    final UIInputRechargeCode owner;
	
	RechargeCodeKeyListener(UIInputRechargeCode owner) {
        this.owner = owner;
    }
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			owner.skipFormat = 1;
		}
		// Returning false lets the key event go on, so the delete still edits the text.
		return false;
	}
}
