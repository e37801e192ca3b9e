/*
 * Routes payment messages by code: 1 goes to handlePayMessage, 3 opens a progress dialog, and -2
 * shows the message text as a toast. Other codes reach only the dismissal check.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.common.CommonUtils;

class PayHandler extends Handler {
	private final UIPayInfo info;

	PayHandler(UIPayInfo info) {
		this.info = info;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			info.handlePayMessage(msg);
			break;
		case 3:
			info.progressDialog = CommonUtils.showProgressWithMessage(info, "正在支付……",null);
			break;
		case -2:
			CommonUtils.showToast(info.getAppContext(), msg.obj.toString());
			break;
		}
		if (info.progressDialog != null && info.progressDialog.isShowing())
			info.progressDialog.dismiss();
	}
}
