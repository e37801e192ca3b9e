/*
 * Copies the date chosen in the picker into the owner's birthYear, birthMonth and birthDay fields.
 */
package com.fenvatec.ksbao.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PersonalDataDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
	final UIPersonalData owner;

	PersonalDataDateSetListener(UIPersonalData uipersonaldata) {
		owner = uipersonaldata;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int i, int j, int k) {
		owner.birthYear = i;
		if (j <= 9) {
			// The picker's month is zero-based, so it is raised by one: January arrives as 0 and
			// is stored as 1.
			j++;
			owner.birthMonth = j;
			String s = "0" + owner.birthMonth;
		} else {
			j++;
			String.valueOf(owner.birthMonth = j);
		}
		if (k <= 9) {
			owner.birthDay = k;
			String s = "0" + owner.birthDay;
		} else
			String.valueOf(owner.birthDay = k);
		owner.birthDay = k;
	}
}
