/*
 * Dialog button handler that only cancels the dialog; the recharge code screen stays as it is.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class RechargeCodeDismissListener implements DialogInterface.OnClickListener {
	final UIInputRechargeCode owner;
	
	RechargeCodeDismissListener(UIInputRechargeCode owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
