/*
 * Hides the notes screen's reply frame on touch if it is showing; both branches return false, so
 * the touch is not consumed.
 */
package com.fenvatec.ksbao.ui;

import android.view.MotionEvent;
import android.view.View;

class HidePopupOnTouchListener implements View.OnTouchListener {
	private final UIMyNotes notes;

	HidePopupOnTouchListener(UIMyNotes notes) {
		this.notes = notes;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The null check lets this run before the reply frame exists.
		if (notes.replyFrame != null && notes.replyFrame.getVisibility() == View.VISIBLE) {
			notes.replyFrame.setVisibility(View.GONE);
			return false;
		} else {
			return false;
		}
	}
}
