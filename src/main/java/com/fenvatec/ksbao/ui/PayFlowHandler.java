/*
 * Continues payment once the order step succeeds, choosing the route from the two flags that
 * PayMethodClickListener sets. Enabled and not pending calls pay(). Neither flag set opens
 * UIWapPay for a result with request code 10000 and the order. Pending alone calls startWeChatPay.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class PayFlowHandler extends Handler {
	private final UIPayInfo info;

	PayFlowHandler(UIPayInfo info) {
		this.info = info;
	}

	public void handleMessage(Message msg) {
		// progressDialog must be non-null by now, because it is dismissed without a check.
		info.progressDialog.dismiss();

		if (msg.what == BaseApiController.STATE_OK) {
			info.progressDialog.dismiss();
			if (info.payEnabled && !info.payPending) { 
				info.pay();
			}

			if (!info.payEnabled && !info.payPending) {
				Intent intent = new Intent(info, UIWapPay.class);
				intent.putExtra("orderInfo", info.orderInfo);
				info.startActivityForResult(intent, 10000);
			}

			if (!info.payEnabled && info.payPending) {
				info.startWeChatPay();
			}
		} else if (msg.what == BaseApiController.STATE_FAILED) {
			CommonUtils.showProgressWithMessage(info, (String)msg.obj, null);
		} else {
			CommonUtils.showToast(info.getAppContext(), (String)msg.obj);
		}
	}
}
