/*
 * Dialog button handler for the test pager whose click runs no code of its own.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final UILibraryTestPager pager;

    NoOpDialogListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
