/*
 * Confirm button handler that starts submitting the test through the pager's doSubmit, whichever
 * button index is passed.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class PagerExitConfirmListener implements DialogInterface.OnClickListener {
    final UILibraryTestPager pager;

    PagerExitConfirmListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.pager.doSubmit();
    }
}
