/*
 * Handles the server reply to deleting a wrong-answer redo item, reached through the listener that
 * started the request. A true result marks the list as deleted and reloads it. A false result or
 * an error code shows a toast, and an exception result shows the callback's error.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

/**
 * 处理删除错题布局项操作的返回信息
 */
class WrongRedoDeleteHandler extends Handler{
	
	final WrongRedoDeleteListener listener;
	
	WrongRedoDeleteHandler(WrongRedoDeleteListener listener){
		this.listener = listener;
	}
	@Override
	public void handleMessage(Message msg) {
		// The progress dialog is dismissed first, whatever the outcome.
		listener.list.progressDialog.dismiss();

		if (msg.what == BaseApiController.STATE_OK) {
			Boolean result = (Boolean) msg.obj;
			if (result) {// 删除成功
				listener.list.deleted = true;
				listener.list.loadTests();
			} else {
				CommonUtils.showToast(listener.list.getAppContext(), "删除操作失败");
			}
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) msg.obj).showError(listener.list.getAppContext());
		} else {
			// 显示返回的错误提示
			CommonUtils.showToast(listener.list.getAppContext(), (String) msg.obj);
		}
	}
}
