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
		String subjectCode = this.subjectCenter.getAppContext().getSession()
				.getAccount().getSubjectCode();
		// When checked, the account's subject code is appended to "Time". For example, "A" with
		// code "B" becomes "AB".
		if (this.checkBox.isChecked())
			try {
				// A null preference throws here, and the catch then stores the subject code alone.
				if (this.subjectCenter.getAppContext().getPreference("Time")
						.equals(null)
						|| this.subjectCenter.getAppContext()
								.getPreference("Time").equals(""))
					this.subjectCenter.getAppContext().setPreference("Time",
							subjectCode);
				else
					this.subjectCenter
							.getAppContext()
							.setPreference("Time",
									new StringBuilder(
											String.valueOf(this.subjectCenter
													.getAppContext()
													.getPreference("Time")))
											.append(subjectCode).toString());
			} catch (Exception e) {
				this.subjectCenter.getAppContext().setPreference("Time",
						subjectCode);
			}
		// Here a null or empty "Time" is replaced by the subject code alone.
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
		// The pay screen opens whether or not the box is checked.
		Intent intent = new Intent();
		intent.setClass(this.subjectCenter, UISelectPayMoney.class);
		this.subjectCenter.startActivity(intent);
	}

	final UISubjectCenter subjectCenter;
	private final CheckBox checkBox;
}
