/*
 * Shows the notes screen's more popup, passing the clicked view to showMorePopup.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
	private final UIMyNotes notes;

	ViewClickListener(UIMyNotes notes) {
		this.notes = notes;
	}

	public void onClick(View v) {
		notes.showMorePopup(v);
	}
}
