/*
 * Key listener that opens the pager's more popup when menu or back is pressed down.
 */
package com.fenvatec.ksbao.ui;

import android.view.KeyEvent;
import android.view.View;

class PagerKeyListener2 implements View.OnKeyListener {

    final UITestPager pager;

    PagerKeyListener2(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onKey(View arg0, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    pager.showMorePopup(arg0);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    pager.showMorePopup(arg0);
                    break;
            }
        }
        // Returning true marks every key event as handled, including key-up events and other keys,
        // so none reach the view's default handling.
        return true;
    }
}
