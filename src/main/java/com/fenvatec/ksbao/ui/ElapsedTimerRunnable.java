/*
 * Counts one second per run and sends the pager's handler a code 100 message carrying the total as
 * mm:ss text; the count matches real time only if run once a second.
 */
package com.fenvatec.ksbao.ui;

import android.os.Message;

class ElapsedTimerRunnable implements Runnable {
    long elapsedSeconds;
    final UILibraryTestPager pager;

    ElapsedTimerRunnable(UILibraryTestPager pager) {
        this.pager = pager;
        this.elapsedSeconds = 0;
    }

    @Override
    public void run() {
        this.elapsedSeconds++;
        // Minutes are not wrapped into hours, e.g. 3725 seconds gives 62 and 5, shown as 62:05.
        String minutes = String.valueOf((int) (this.elapsedSeconds / 60));
        String seconds = String.valueOf((int) (this.elapsedSeconds % 60));
        String minutes2 = padTwoDigits(minutes);
        Message msg = Message.obtain();
        msg.what = 100;
        msg.obj = String.valueOf(minutes2) + ":" + padTwoDigits(seconds);
        this.pager.handler.sendMessage(msg);
    }

    /**
     * Pads only one-character strings, so 7 becomes 07 while 123 passes through unchanged.
     */
    public String padTwoDigits(String value) {
        if (value.length() == 1) {
            return "0" + value;
        }
        return value;
    }
}
