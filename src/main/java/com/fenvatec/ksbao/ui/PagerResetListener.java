/*
 * Dialog button handler that restarts the test and then tells the pager's adapter its data
 * changed, so pages are rebuilt from the reset state.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class PagerResetListener implements DialogInterface.OnClickListener {
    final UILibraryTestPager.ActionClickListener parent;

    PagerResetListener(UILibraryTestPager.ActionClickListener actionClickListener) {
        this.parent = actionClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.pager.startTest();
        this.parent.pager.testPager.getAdapter().notifyDataSetChanged();
    }
}
