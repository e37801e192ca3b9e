/*
 * Handler for the "否" button of the restore-defaults dialog. It does nothing, and the dialog
 * closes on its own as alert dialog buttons do.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class RestoreDefaultsCancelListener implements
        android.content.DialogInterface.OnClickListener {

    final RestoreDefaultsClickListener outer;

    RestoreDefaultsCancelListener(
            com.fenvatec.ksbao.ui.RestoreDefaultsClickListener clickListener) {
        outer = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
