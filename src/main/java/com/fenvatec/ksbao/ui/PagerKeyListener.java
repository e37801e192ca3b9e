/*
 * Sends Menu and Back key presses on the test pager's view to its more-menu, acting on key-down
 * only so one press is not handled twice.
 */
package com.fenvatec.ksbao.ui;

import android.view.KeyEvent;
import android.view.View;

class PagerKeyListener implements View.OnKeyListener {
    final UILibraryTestPager pager;

    PagerKeyListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction()==KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    this.pager.showMoreMenu(v);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    this.pager.showMoreMenu(v);
                    break;
            }
        }
        // Returning true consumes every key event, handled or not, including key-up events and all
        // other keys.
        return true;
    }
}
