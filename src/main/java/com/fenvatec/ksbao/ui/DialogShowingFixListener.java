package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * Sets the dialog's internal mShowing flag back to true so that the click
 * closes the dialog again.
 */
class DialogShowingFixListener implements DialogInterface.OnClickListener {
	final UISecuritySettings settings;

	DialogShowingFixListener(UISecuritySettings ui) {
		this.settings = ui;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
