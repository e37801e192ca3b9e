/*
 * Sliding drawer close callback that clears the pager's drawerReady flag and sets the drawer
 * handle background to btn_sliding_up.
 */
package com.fenvatec.ksbao.ui;

import android.widget.SlidingDrawer;

import com.fenvatec.ksbao.siliuji.R;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    final UITestPager pager;

    DrawerCloseListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onDrawerClosed() {
        pager.drawerReady = false;
        pager.drawerHandle.setBackgroundResource(R.drawable.btn_sliding_up);
    }
}
