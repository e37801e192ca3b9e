/*
 * Receives the result of submitting a payment order. On success it stores the returned order
 * number on the request and opens the payment-info screen with the order attached. Otherwise it
 * shows a toast.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.PaymentOrder;
import com.fenvatec.ksbao.common.CommonUtils;

class PayOrderHandler2 extends Handler {
	final UISelectPayMoney money;
	private final PaymentOrder request;

	PayOrderHandler2(UISelectPayMoney m, PaymentOrder request) {
		this.money = m;
		this.request = request;
	}

	@Override
	public void handleMessage(Message msg) {
		// The progress dialog is dismissed first, whatever the result.
		money.progressDialog.dismiss();
		if (msg.what == BaseApiController.STATE_OK) {
			// On STATE_OK, msg.obj holds the order number.
			request.setOrderNo(msg.obj.toString());

			// The screen's own launching intent is reused and retargeted, so its existing extras
			// carry over to UIPayInfo.
			Intent intent = money.getIntent();
			intent.setClass(money, UIPayInfo.class);
			intent.putExtra("orderInfo", request);
			money.startActivity(intent);
		} else if (msg.what == BaseApiController.STATE_FAILED) {
			// STATE_FAILED gets a fixed too-frequent message; any other code shows msg.obj as a
			// String.
			CommonUtils.showToast(money, "操作过于频繁，请您稍后再试。");
		} else {
			CommonUtils.showToast(money.getAppContext(), (String) msg.obj);
		}
	}
}
