/*
 * Negative-button handler of the trial prompt shown from the home grid. It opens the login screen,
 * using center from the CenterItemClickListener it holds as the context.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

class LoginDialogListener implements
        android.content.DialogInterface.OnClickListener {

    final CenterItemClickListener outer;

    LoginDialogListener(com.fenvatec.ksbao.ui.CenterItemClickListener itemClickListener) {
        super();
        outer = itemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent();
        intent.setClass(outer.center, UILogin.class);
        outer.center.startActivity(intent);
    }
}
