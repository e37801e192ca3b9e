package com.fenvatec.ksbao.ui;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.e {

    final UITestPager pager;

    PagerPageChangeListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void a(int i) {
        // pager.pager is given topicPager's c() value, then the drawer is adjusted.
        pager.pager.a(pager.topicPager.c());
        pager.adjustDrawer();
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
    }

    @Override
    public void b(int arg0) {
    }
}
