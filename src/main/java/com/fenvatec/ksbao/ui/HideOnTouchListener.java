/*
 * Hides the notes screen's reply block on any touch of the watched view.
 */
package com.fenvatec.ksbao.ui;

import android.view.MotionEvent;
import android.view.View;

class HideOnTouchListener implements View.OnTouchListener {
	private final UIMyNotes notes;

	HideOnTouchListener(UIMyNotes notes) {
		this.notes = notes;
	}

	public boolean onTouch(View v, MotionEvent event) {
		notes.replyBlock.setVisibility(View.GONE);
		// Returning false leaves the touch unconsumed, so the view still handles it.
		return false;
	}
}
