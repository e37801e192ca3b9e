/*
 * Button handler given to showRestoreDialog for the wrong-answer redo item. It opens UIWrongRedo
 * from the home screen, the same screen CenterItemClickListener opens when no dialog is shown.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

class WrongRedoDialogListener implements
        android.content.DialogInterface.OnClickListener {

    final CenterItemClickListener outer;

    WrongRedoDialogListener(
            com.fenvatec.ksbao.ui.CenterItemClickListener itemClickListener) {
        outer = itemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(outer.center, UIWrongRedo.class);
        outer.center.startActivity(intent);
    }
}
