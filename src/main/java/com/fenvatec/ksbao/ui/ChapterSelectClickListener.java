/*
 * Dispatches the three buttons of the chapter-selection screen. Each button logs an event, may
 * hand control to a restore dialog, and otherwise launches the navigation screen or the chapter
 * list with an exam mode and test-kind code. When showRestoreDialog returns true, this listener
 * stops, and the matching confirm listener, which holds this object as parent, builds and starts
 * the intent later.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.common.RichTextHelper;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.StatisticsHelper;

class ChapterSelectClickListener implements View.OnClickListener {

	/**
	 * Activity that hosts the buttons; confirm listeners reach it through this field.
	 */
	final UISelectChapter chapter;
	/**
	 * Shared with the confirm listeners, which overwrite it; it holds the last intent built by any
	 * of them.
	 */
	Intent intent;

	ChapterSelectClickListener(UISelectChapter ui) {
		this.chapter = ui;
		intent = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Chapter practice only offers the restore dialog in navigation mode; in list mode it
		// always launches directly.
		case R.id.select_chapter_btnChapterPractice: {

			StatisticsHelper.logEvent(chapter, "ChapterCategoryNormal");
			if (chapter.getAppContext().getSessionState().isNavigationMode()) {
				if (RichTextHelper.showRestoreDialog(chapter.getAppContext(), chapter,
						new ChapterPracticeConfirmListener(this),
						TestType.ChapterTest)) {
					// A shown dialog ends the click here; ChapterPracticeConfirmListener starts
					// the screen if the user confirms.
					break;
				}
			}
			// Mode is read a second time; in list mode this is the first check and picks
			// UIChapterListView.
			if (chapter.getAppContext().getSessionState().isNavigationMode()) {
				intent = new Intent(chapter, UINavigation.class);
			} else {
				intent = new Intent(chapter, UIChapterListView.class);
			}

			intent.putExtra("examMode", ExamMode.Exercise);
			intent.putExtra("testKind", TestType.ChapterTest.getCode());
			chapter.startActivity(intent);
		}
			break;
		// Quick practice checks for a restore dialog in both modes, unlike chapter practice.
		case R.id.select_chapter_btnQuickPractice: {
			StatisticsHelper.logEvent(chapter, "ChapterQuickExercises");
			if (RichTextHelper.showRestoreDialog(chapter.getAppContext(), chapter,
					new QuickPracticeConfirmListener(this),
					TestType.QuickTest)) {
				break;
			}
			if (chapter.getAppContext().getSessionState().isNavigationMode()) {
				intent = new Intent(chapter, UINavigation.class);
			} else {
				intent = new Intent(chapter, UIChapterListView.class);
			}

			// Browse mode plus a redirectTo class pass the quick-exercise screen as the
			// destination after the chosen screen.
			intent.putExtra("examMode", ExamMode.Browse);
			intent.putExtra("testKind", TestType.QuickTest.getCode());
			intent.putExtra("redirectTo", UIChapterQuickExercises.class);
			chapter.startActivity(intent);
		}
			break;
		// Chapter test always checks for a restore dialog and runs in Examination mode with the
		// ChapterCheck code.
		case R.id.select_chapter_btnChapterTest: {

			StatisticsHelper.logEvent(chapter, "ChapterQuickExercises");
			if (RichTextHelper.showRestoreDialog(chapter.getAppContext(), chapter,
					new ChapterTestConfirmListener(this),
					TestType.ChapterCheck)) {
				break;
			}
			if (chapter.getAppContext().getSessionState().isNavigationMode()) {
				intent = new Intent(chapter, UINavigation.class);
			} else {
				intent = new Intent(chapter, UIChapterListView.class);
			}

			intent.putExtra("examMode", ExamMode.Examination);
			intent.putExtra("testKind", TestType.ChapterCheck.getCode());
			chapter.startActivity(intent);
		}
			// Views whose id matches none of the three cases are ignored.
			break;
		}
	}
}
