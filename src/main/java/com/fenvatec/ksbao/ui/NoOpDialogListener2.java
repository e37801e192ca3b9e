/*
 * Dialog button handler whose onClick does nothing, leaving the pager untouched.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener {

    final UITestPager pager;

    NoOpDialogListener2(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
