/*
 * Dialog button listener that, when the checkbox is ticked, appends the current subject's English
 * name to the "Time" property. An unset or empty property is replaced by the name alone, and when
 * the box is unticked the property is left unchanged.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

class TimeSaveDialogListener implements DialogInterface.OnClickListener {
	TimeSaveDialogListener(UISubjectCenter subjectCenter, CheckBox checkBox) {
		this.subjectCenter = subjectCenter;
		this.checkBox = checkBox;
	}

	public void onClick(DialogInterface dialog, int which) {
		String subjectCode = this.subjectCenter.getAppContext().getSessionState()
				.getSubjectInfo().getSubjectEnglishName();
		// Names are joined with no separator: a stored "CET4" and a subject code "CET6" give
		// "CET4CET6".
		if (this.checkBox.isChecked())
			if ((this.subjectCenter.getAppContext().getProperty("Time") == null)
					|| (this.subjectCenter.getAppContext()
							.getProperty("Time").equals("")))
				this.subjectCenter.getAppContext().setProperty("Time",
						subjectCode);
			else
				this.subjectCenter
						.getAppContext()
						.setProperty("Time",
								new StringBuilder(String
										.valueOf(this.subjectCenter
												.getAppContext().getProperty(
														"Time")))
										.append(subjectCode).toString());
	}

	final UISubjectCenter subjectCenter;
	private final CheckBox checkBox;
}
