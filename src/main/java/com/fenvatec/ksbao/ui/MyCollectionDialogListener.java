/*
 * Button handler given to showRestoreDialog for the favourites item. It opens UIMyCollection from
 * the home screen, the same screen CenterItemClickListener opens when no dialog is shown.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

class MyCollectionDialogListener implements
        android.content.DialogInterface.OnClickListener {

    final CenterItemClickListener outer;

    MyCollectionDialogListener(
            com.fenvatec.ksbao.ui.CenterItemClickListener itemClickListener) {
        outer = itemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(outer.center, UIMyCollection.class);
        outer.center.startActivity(intent);
    }
}
