/*
 * Dialog button listener for the wrong-question list screen that only dismisses the dialog; the
 * stored list reference is never read.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class DialogDismissClick implements DialogInterface.OnClickListener
{
	final UIWrongRedoTestList	list;

	DialogDismissClick(UIWrongRedoTestList uiWrongRedoTestList)
	{
		list = uiWrongRedoTestList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
