/*
 * Confirm handler for the chapter-practice restore dialog. It writes a new intent into the parent
 * listener's shared intent field and starts it in Exercise mode with the ChapterTest code. The
 * target is the navigation screen in navigation mode, otherwise the chapter list.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.TestType;

class ChapterPracticeConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final ChapterSelectClickListener parent;

	ChapterPracticeConfirmListener(ChapterSelectClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Navigation mode is read again at click time, so a change since the dialog opened picks
		// the current target.
		if (parent.chapter.getAppContext().getSessionState().isNavigationMode()) {
			parent.intent = new Intent(parent.chapter, UINavigation.class);
		} else {
			parent.intent = new Intent(parent.chapter, UIChapterListView.class);
		}
		parent.intent.putExtra("examMode", ExamMode.Exercise);
		parent.intent.putExtra("testKind", TestType.ChapterTest.getCode());
		parent.chapter.startActivity(parent.intent);
	}
}
