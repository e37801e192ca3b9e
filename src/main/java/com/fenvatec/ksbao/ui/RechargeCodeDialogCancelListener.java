/*
 * Dialog button handler that only cancels the dialog and leaves the recharge code screen open.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class RechargeCodeDialogCancelListener implements DialogInterface.OnClickListener {
	final UIInputRechargeCode owner;

    RechargeCodeDialogCancelListener(UIInputRechargeCode owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
