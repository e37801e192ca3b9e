package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

class TimeSaveDialogListener implements DialogInterface.OnClickListener {
	TimeSaveDialogListener(UISubjectCenter subjectCenter, CheckBox checkBox) {
		this.subjectCenter = subjectCenter;
		this.checkBox = checkBox;
	}

	/**
	 * When checked, the subject code is appended to "Time". A null or empty value becomes the code
	 * alone, and "A" with code "B" becomes "AB". When unchecked, nothing changes.
	 */
	public void onClick(DialogInterface dialog, int which) {
		String subjectCode = this.subjectCenter.getAppContext().getSession()
				.getAccount().getSubjectCode();
		if (this.checkBox.isChecked())
			if ((this.subjectCenter.getAppContext().getPreference("Time") == null)
					|| (this.subjectCenter.getAppContext()
							.getPreference("Time").equals("")))
				this.subjectCenter.getAppContext().setPreference("Time",
						subjectCode);
			else
				this.subjectCenter
						.getAppContext()
						.setPreference("Time",
								new StringBuilder(String
										.valueOf(this.subjectCenter
												.getAppContext().getPreference(
														"Time")))
										.append(subjectCode).toString());
	}

	final UISubjectCenter subjectCenter;
	private final CheckBox checkBox;
}
