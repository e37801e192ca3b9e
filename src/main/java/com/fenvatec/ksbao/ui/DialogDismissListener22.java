/*
 * Dialog button handler that just dismisses its dialog, whichever button it is attached to.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class DialogDismissListener22 implements DialogInterface.OnClickListener {

    final UITestPager pager;

    DialogDismissListener22(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
