/*
 * Dialog button handler that closes the dialog and then the recharge code screen itself.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class RechargeCodeCancelListener implements DialogInterface.OnClickListener {
	final UIInputRechargeCode owner;
	
	RechargeCodeCancelListener(UIInputRechargeCode owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.finish();
	}
}
