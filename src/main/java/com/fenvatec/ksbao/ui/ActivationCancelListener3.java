/*
 * Dialog button handler that cancels the dialog and then finishes the UIActivation screen it was
 * built with, for whichever button was pressed.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class ActivationCancelListener3 implements DialogInterface.OnClickListener {

    final UIActivation activation;

    ActivationCancelListener3(UIActivation activation) {
        this.activation = activation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activation.finish();
    }
}
