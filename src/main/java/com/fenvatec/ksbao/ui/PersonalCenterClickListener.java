/*
 * Click listener that opens the personal center screen from the subject center, passing no extras
 * and ignoring which view was clicked.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class PersonalCenterClickListener implements View.OnClickListener {
	PersonalCenterClickListener(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.subjectCenter, UIPersonalCenter2.class);
		this.subjectCenter.startActivity(intent);
	}

	final UISubjectCenter subjectCenter;
}
