/*
 * Handles the removal result for the remove-test screen the same way RemoveTestCopyHandler does.
 * On a true result it reloads and marks the data as changed.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class RemoveTestHandler extends Handler
{
	final UIWrongRedoRemoveTest	test;

	RemoveTestHandler(UIWrongRedoRemoveTest uiWrongRedoRemoveTest)
	{
		test = uiWrongRedoRemoveTest;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// obj is cast by code: a Boolean for STATE_OK, a ResultCallback for STATE_EXCEPTION and a
		// String for all other codes.
		if (msg.what == BaseApiController.STATE_OK)
		{
			boolean result = (Boolean) msg.obj;
			if (result)
			{
				test.reloadTests();
				test.dataChanged = true;
			}
			else
			{
				CommonUtils.showToast(test.getAppContext(), "删除操作失败");
			}
		}
		else if (msg.what == BaseApiController.STATE_EXCEPTION)
		{
			ResultCallback cb = (ResultCallback) msg.obj;
			cb.showError(test.getAppContext());
		}
		else
		{
			String result = (String) msg.obj;
			CommonUtils.showToast(test.getAppContext(), result);
		}

		// Reached from every branch, so the progress dialog is always dismissed.
		test.progressDialog.dismiss();
	}
}
