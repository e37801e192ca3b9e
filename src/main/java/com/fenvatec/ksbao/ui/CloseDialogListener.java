/*
 * Dialog button handler that closes the clicked dialog, whatever button index it receives.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final AboutUsCallListener owner;

    CloseDialogListener(AboutUsCallListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
