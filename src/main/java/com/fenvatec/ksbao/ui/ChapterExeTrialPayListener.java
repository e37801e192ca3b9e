/*
 * Starts the exercise for the given paper, then increments the static SessionState.switchCount.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamPaper;

/**
 * 试用对话框的"免费试用"：开始练习并累加试用次数
 */
class ChapterExeTrialPayListener implements DialogInterface.OnClickListener {
	final UIChapterExe exe;
	private final ExamPaper paper;

	ChapterExeTrialPayListener(UIChapterExe exe, ExamPaper paper) {
		this.exe = exe;
		this.paper = paper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The count rises only after startExercise returns, so an exception there leaves the count
		// unchanged.
		exe.startExercise(paper);
		SessionState.switchCount++;
	}
}
