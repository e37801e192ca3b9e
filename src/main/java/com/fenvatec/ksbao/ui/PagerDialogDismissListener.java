/*
 * Dialog button handler for the test pager that only closes the clicked dialog; the button index
 * is ignored.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class PagerDialogDismissListener implements DialogInterface.OnClickListener {
    final UILibraryTestPager pager;

    PagerDialogDismissListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
