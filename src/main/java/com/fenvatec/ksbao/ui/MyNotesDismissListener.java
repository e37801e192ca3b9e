package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class MyNotesDismissListener implements DialogInterface.OnClickListener{

    final UIMyNotes notes;

    MyNotesDismissListener(UIMyNotes notes){
        this.notes = notes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
