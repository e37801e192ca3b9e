/*
 * Handler for the "是" button of the restore-defaults dialog. It reaches the setup screen through
 * the click listener it holds and calls resetSettings.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class RestoreDefaultsConfirmListener implements
        android.content.DialogInterface.OnClickListener {

    final RestoreDefaultsClickListener outer;

    RestoreDefaultsConfirmListener(
            com.fenvatec.ksbao.ui.RestoreDefaultsClickListener clickListener) {
        outer = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        outer.activity.resetSettings();
    }
}
