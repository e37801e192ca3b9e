/*
 * Handler owned by the test pager's action listener; message code 1 carries a List payload, and
 * code -4 is set apart from all other codes.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ListResultHandler extends Handler {
    final UILibraryTestPager.ActionClickListener parent;

    ListResultHandler(UILibraryTestPager.ActionClickListener actionClickListener) {
        this.parent = actionClickListener;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            List list = (List) msg.obj;
        } else if (msg.what != -4) {
            int what = msg.what;
        }
    }
}
