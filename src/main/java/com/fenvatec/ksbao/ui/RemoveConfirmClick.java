/*
 * Confirms a removal on the remove-test screen by dismissing the dialog, showing that screen's
 * progress dialog and running executeRemoveTestCopy with the captured message.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class RemoveConfirmClick implements DialogInterface.OnClickListener
{
	final UIWrongRedoRemoveTest	test;
	private final String				message;

	RemoveConfirmClick(UIWrongRedoRemoveTest uiWrongRedoRemoveTest,
			String string)
	{
		test = uiWrongRedoRemoveTest;
		message = string;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// 显示进度框
		test.progressDialog.show();
		test.executeRemoveTestCopy(message);
	}
}
