/*
 * Dialog button handler that calls the pager's doSubmit for whichever button it is attached to.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class PagerRefreshDialogListener implements DialogInterface.OnClickListener {

    final UITestPager pager;

    PagerRefreshDialogListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        pager.doSubmit();
    }
}
