/*
 * Confirms a subject chosen from the popup: it closes the popup and loads that subject's history.
 * Depending on the checkbox, it then either stores the subject's name, English name and series
 * English name as properties or removes all three.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.fenvatec.ksbao.bean.PracticeRecord;

class SubjectSelectDialogListener implements DialogInterface.OnClickListener {
	SubjectSelectDialogListener(UISubjectCenter subjectCenter,
			PracticeRecord subject, CheckBox rememberCheckBox) {
		this.subjectCenter = subjectCenter;
		this.subject = subject;
		this.rememberCheckBox = rememberCheckBox;
	}

	public void onClick(DialogInterface dialog, int which) {
		subjectCenter.dismissPopup();
		subjectCenter.loadAndShowHistory(subject);
		if (rememberCheckBox.isChecked()) {
			subjectCenter.getAppContext().setProperty("subject_name",
					subject.getName());
			subjectCenter.getAppContext().setProperty("subject_ename",
					subject.getSubjectEnglishName());
			subjectCenter.getAppContext().setProperty("cate_ename",
					subject.getSeriesEnglishName());
		} else {
			// Unticking removes all three keys in one call, so this dialog never leaves part of a
			// stored choice behind.
			subjectCenter.getAppContext().removeProperties(
					new String[] { "subject_name", "subject_ename", "cate_ename" });
		}
	}

	final UISubjectCenter subjectCenter;
	private final PracticeRecord subject;
	private final CheckBox rememberCheckBox;
}
