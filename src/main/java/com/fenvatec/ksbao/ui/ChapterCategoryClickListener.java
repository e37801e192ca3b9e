/*
 * Dialog button listener bound to one exam paper. On click it has the chapter-category screen
 * launch that paper, then increments the shared static SessionState.switchCount.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamPaper;

/**
 * 对话框点击后启动所选试卷并累加计数
 */
class ChapterCategoryClickListener implements android.content.DialogInterface.OnClickListener {

	final UIChapterCategory screen;
	
	private final ExamPaper chapterCategory;
	
	ChapterCategoryClickListener(UIChapterCategory screen, ExamPaper chapterCategory) {
		this.screen = screen;
		this.chapterCategory = chapterCategory;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.launchTest(this.chapterCategory);
		// The count is raised only after launchTest returns, so a launch that throws is not
		// counted.
		SessionState.switchCount++;
	}

}
