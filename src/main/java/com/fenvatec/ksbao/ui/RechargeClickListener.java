/*
 * Opens UISelectPayMoney from the navigation screen when the trial dialog's top-up button is
 * pressed, reaching that screen through the host handler's navigation field.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

class RechargeClickListener implements DialogInterface.OnClickListener {
	private final TrialCheckHandler host;

	RechargeClickListener(TrialCheckHandler host) {
		this.host = host;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(host.navigation, UISelectPayMoney.class);
		host.navigation.startActivity(intent);
	}
}
