/*
 * Sliding drawer open callback that sets the pager's drawerReady flag and gives the drawer handle
 * the btn_sliding background.
 */
package com.fenvatec.ksbao.ui;

import android.widget.SlidingDrawer;

import com.fenvatec.ksbao.siliuji.R;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    final UITestPager pager;

    DrawerOpenListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onDrawerOpened() {
        pager.drawerReady = true;
        pager.drawerHandle.setBackgroundResource(R.drawable.btn_sliding);
    }
}
