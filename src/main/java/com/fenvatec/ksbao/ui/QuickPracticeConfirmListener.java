/*
 * Confirm handler for the quick-practice restore dialog. It stores a new intent in the parent's
 * shared field and starts it in Browse mode with the QuickTest code. It adds a redirectTo of the
 * quick-exercise screen. The target is the navigation screen in navigation mode, otherwise the
 * chapter list.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.TestType;

class QuickPracticeConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final ChapterSelectClickListener parent;

	QuickPracticeConfirmListener(ChapterSelectClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (parent.chapter.getAppContext().getSessionState().isNavigationMode()) {
			parent.intent = new Intent(parent.chapter, UINavigation.class);
		} else {
			parent.intent = new Intent(parent.chapter, UIChapterListView.class);
		}
		// These extras match the quick-practice case in ChapterSelectClickListener, so both paths
		// start the same flow.
		parent.intent.putExtra("examMode", ExamMode.Browse);
		parent.intent.putExtra("testKind", TestType.QuickTest.getCode());
		parent.intent.putExtra("redirectTo", UIChapterQuickExercises.class);
		parent.chapter.startActivity(parent.intent);
	}
}
