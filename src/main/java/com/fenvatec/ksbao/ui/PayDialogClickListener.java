/*
 * Dialog button listener that, when the checkbox is ticked, appends the current subject's English
 * name to the "Time" property, or stores the name alone when the property is empty. It then always
 * opens the payment-amount screen.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

class PayDialogClickListener implements DialogInterface.OnClickListener {
	PayDialogClickListener(UISubjectCenter subjectCenter, CheckBox checkBox) {
		this.subjectCenter = subjectCenter;
		this.checkBox = checkBox;
	}

	public void onClick(DialogInterface dialog, int which) {
		String subjectCode = this.subjectCenter.getAppContext().getSessionState()
				.getSubjectInfo().getSubjectEnglishName();
		// Names are appended with no separator: a stored "CET4" and a subject code "CET6" give
		// "CET4CET6".
		if (this.checkBox.isChecked())
			try {
				// When getProperty returns null, calling equals on it throws, and the catch then
				// stores the subject code alone, so an unset property ends up holding just this
				// name.
				if (this.subjectCenter.getAppContext().getProperty("Time")
						.equals(null)
						|| this.subjectCenter.getAppContext()
								.getProperty("Time").equals(""))
					this.subjectCenter.getAppContext().setProperty("Time",
							subjectCode);
				else
					this.subjectCenter
							.getAppContext()
							.setProperty("Time",
									new StringBuilder(
											String.valueOf(this.subjectCenter
													.getAppContext()
													.getProperty("Time")))
											.append(subjectCode).toString());
			} catch (Exception e) {
				this.subjectCenter.getAppContext().setProperty("Time",
						subjectCode);
			}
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
		// The payment screen opens whether or not the box was ticked.
		Intent intent = new Intent();
		intent.setClass(this.subjectCenter, UISelectPayMoney.class);
		this.subjectCenter.startActivity(intent);
	}

	final UISubjectCenter subjectCenter;
	private final CheckBox checkBox;
}
