/*
 * Dialog confirm handler that starts the recharge submission on the owner first and then closes
 * the dialog.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class RechargeCodeConfirmListener implements DialogInterface.OnClickListener {
	final UIInputRechargeCode owner;

	RechargeCodeConfirmListener(UIInputRechargeCode owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.submitRecharge();
		dialog.cancel();
	}
}
