/*
 * Dialog button listener for the remove-test screen that only dismisses the dialog; it keeps a
 * reference to the screen but never reads it.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class DialogCancelClick implements DialogInterface.OnClickListener
{
	final UIWrongRedoRemoveTest	test;

	DialogCancelClick(UIWrongRedoRemoveTest uiWrongRedoRemoveTest)
	{
		test = uiWrongRedoRemoveTest;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
