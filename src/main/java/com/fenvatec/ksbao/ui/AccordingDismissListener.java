/*
 * Dialog button handler that dismisses the dialog it was clicked in, whatever button index it
 * receives, and changes nothing on the according screen.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class AccordingDismissListener implements
        android.content.DialogInterface.OnClickListener {
    final UIPersonalDataAccording according;

    AccordingDismissListener(UIPersonalDataAccording uipersonaldataaccording) {
        according = uipersonaldataaccording;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
