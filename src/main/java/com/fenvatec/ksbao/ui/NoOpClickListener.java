/*
 * Click listener whose onClick does nothing, so a view it is set on takes clicks without reacting;
 * the subject center is stored but not used.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	NoOpClickListener(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void onClick(View v) {
	}

	final UISubjectCenter subjectCenter;
}
