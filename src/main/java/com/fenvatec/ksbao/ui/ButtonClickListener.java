/*
 * Click listener that closes the subject center's popup through dismissPopup, whatever view was
 * clicked.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	ButtonClickListener(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void onClick(View v) {
		this.subjectCenter.dismissPopup();
	}

	final UISubjectCenter subjectCenter;
}
