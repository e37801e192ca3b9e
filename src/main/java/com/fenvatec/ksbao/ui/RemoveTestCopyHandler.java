/*
 * Receives the result of a removal for the remove-test screen on the main thread. On success it
 * reloads the tests and sets dataChanged; otherwise it shows an error.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class RemoveTestCopyHandler extends Handler
{
	final UIWrongRedoRemoveTest	test;

	RemoveTestCopyHandler(UIWrongRedoRemoveTest uiWrongRedoRemoveTest)
	{
		test = uiWrongRedoRemoveTest;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// STATE_OK carries a Boolean in obj, STATE_EXCEPTION a ResultCallback, and any other code
		// a message String.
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

		// Runs after every branch, so the progress dialog closes whether the removal succeeded or
		// failed.
		test.progressDialog.dismiss();
	}
}
