/*
 * Runnable, scheduled from the test pager's click listener, that posts message code 200 to the
 * pager's handler so the follow-up runs where that handler processes messages.
 */
package com.fenvatec.ksbao.ui;

import android.os.Message;

class DelayedSubmitRunnable implements Runnable {
    final TestPagerClickListener parent;

    DelayedSubmitRunnable(TestPagerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.pager.handler.sendMessage(Message.obtain(this.parent.pager.handler, 200));
    }
}
