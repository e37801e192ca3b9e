/*
 * Dialog button handler that only dismisses its dialog, whichever button was pressed.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class MyNoteDismissListener implements DialogInterface.OnClickListener{

    final UIMyAllNote note;

    MyNoteDismissListener(UIMyAllNote note){
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
