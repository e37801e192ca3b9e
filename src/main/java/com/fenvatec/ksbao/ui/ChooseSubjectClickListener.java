/*
 * Click listener that opens the subject picker from the home screen and waits for its result under
 * request code 1000.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.util.StatisticsHelper;

class ChooseSubjectClickListener implements View.OnClickListener {
	ChooseSubjectClickListener(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		// The first Intent is replaced here, and the "home" extra is passed to the picker as true.
		intent = new Intent(this.subjectCenter, UIChooseSubject.class);
		intent.putExtra("home", true);
		this.subjectCenter.startActivityForResult(intent, 1000);
		// Any UIUpdate instance registered in the service locator is dropped once the picker has
		// been started.
		ServiceLocator.getInstance().remove(UIUpdate.class);
		StatisticsHelper.logEvent(subjectCenter, "ChooseSubject");
	}

	final UISubjectCenter subjectCenter;
}
