/*
 * Starts the test with the exam paper captured when the trial dialog was built, once its
 * free-trial button is pressed.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.bean.ExamPaper;

class TrialConfirmListener implements DialogInterface.OnClickListener {
	private final TrialCheckHandler host;
	private final ExamPaper paper;

	TrialConfirmListener(TrialCheckHandler host, ExamPaper paper) {
		this.host = host;
		this.paper = paper;
	}

	public void onClick(DialogInterface dialog, int which) {
		host.navigation.startTest(paper);
	}
}
