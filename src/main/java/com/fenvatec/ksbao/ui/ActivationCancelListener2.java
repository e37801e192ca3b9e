/*
 * Dismisses the dialog whose button was pressed by cancelling it, which also runs any cancel
 * listener set on that dialog.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class ActivationCancelListener2 implements
        android.content.DialogInterface.OnClickListener {

    final UIActivation activation;

    ActivationCancelListener2(UIActivation activation) {
        this.activation = activation;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
