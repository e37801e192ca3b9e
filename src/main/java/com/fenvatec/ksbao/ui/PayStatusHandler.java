/*
 * Handles a payment status check: success opens UIPaySuccess with the current order as it stands,
 * and any other result shows the message text as a toast.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class PayStatusHandler extends Handler {
	private final UIPayInfo info;

	PayStatusHandler(UIPayInfo info) {
		this.info = info;
	}

	public void handleMessage(Message msg) {
		// progressDialog must be non-null here, as it is dismissed unconditionally.
		info.progressDialog.dismiss();

		if(msg.what==BaseApiController.STATE_OK){			
			Intent intent = new Intent(info,UIPaySuccess.class);
			intent.putExtra("orderInfo", info.orderInfo);
			info.startActivity(intent);	
			
			
		} else if (msg.what == BaseApiController.STATE_FAILED) {
			CommonUtils.showToast(info.getAppContext(), (String)msg.obj);
		} else {
			CommonUtils.showToast(info.getAppContext(), (String)msg.obj);
		}
	}
}
