/*
 * Dialog button handler whose only effect is to dismiss the dialog it belongs to, for any button.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {

    final UITestPager pager;

    DialogDismissListener2(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
