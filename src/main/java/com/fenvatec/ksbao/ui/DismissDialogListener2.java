/*
 * Dialog button handler that closes its dialog and does nothing else, whichever button was
 * pressed.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final UILookForQuestions questions;

    DismissDialogListener2(UILookForQuestions questions) {
        this.questions = questions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
