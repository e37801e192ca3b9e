/*
 * Confirm handler for the chapter-test restore dialog. It stores a new intent in the parent's
 * shared field and starts it in Examination mode with the ChapterCheck code. The target is the
 * navigation screen in navigation mode, otherwise the chapter list.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.TestType;

class ChapterTestConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final ChapterSelectClickListener parent;

	ChapterTestConfirmListener(ChapterSelectClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The mode check matches the one in ChapterSelectClickListener's chapter-test case, so
		// both paths open the same screen.
		if (parent.chapter.getAppContext().getSessionState().isNavigationMode()) {
			parent.intent = new Intent(parent.chapter, UINavigation.class);
		} else {
			parent.intent = new Intent(parent.chapter, UIChapterListView.class);
		}
		parent.intent.putExtra("examMode", ExamMode.Examination);
		parent.intent.putExtra("testKind", TestType.ChapterCheck.getCode());
		parent.chapter.startActivity(parent.intent);
	}
}
