/*
 * Dismisses the dialog it is attached to, whichever button was pressed; the which value is
 * ignored.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	private final UIPayInfo info;

	DialogDismissListener(UIPayInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
