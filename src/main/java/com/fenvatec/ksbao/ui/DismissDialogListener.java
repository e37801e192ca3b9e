/*
 * Dialog button handler for the test pager that closes the clicked dialog and does nothing else,
 * whatever button index arrives.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final UILibraryTestPager pager;

    DismissDialogListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
