/*
 * Opens the recharge-code input screen from the pay screen, with no extras.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class OpenRechargeCodeListener implements View.OnClickListener {
	final UISelectPayMoney money;

	OpenRechargeCodeListener(UISelectPayMoney m) {
		this.money = m;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(money, UIInputRechargeCode.class);
		money.startActivity(intent);
	}
}
