/*
 * Handles the result of submitting a payment order. Success stores the returned text as the
 * order's pay result and opens UIPaySuccess with the order. Failed and other results show the
 * message as a toast.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class PayOrderHandler extends Handler {
	private final UIPayInfo info;

	PayOrderHandler(UIPayInfo info) {
		this.info = info;
	}

	public void handleMessage(Message msg) {
		// Assumes progressDialog was created before the request, since it is dismissed without a
		// check.
		info.progressDialog.dismiss();

		if(msg.what==BaseApiController.STATE_OK){			
			info.orderInfo.setPayResult(msg.obj.toString());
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
