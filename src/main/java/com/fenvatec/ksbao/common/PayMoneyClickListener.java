/*
 * Dialog button handler that starts the purchase screen from the stored Activity for any button
 * pressed; the which argument is ignored.
 */
package com.fenvatec.ksbao.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.ui.UISelectPayMoney;

/**
 *跳转到购买页面
 */
class PayMoneyClickListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	PayMoneyClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 启动交易界面
		Intent intent = new Intent();
		// Holding an Activity rather than a plain Context lets the launch run without a new-task
		// flag.
		intent.setClass(activity, UISelectPayMoney.class);
		activity.startActivity(intent);
	}
}
