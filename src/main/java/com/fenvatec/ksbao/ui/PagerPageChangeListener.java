/*
 * Page change listener that moves pager to topicPager's current page, read directly rather than
 * taken from the callback index, and then calls adjustDrawer.
 */
package com.fenvatec.ksbao.ui;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final UITestPager pager;

    PagerPageChangeListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int i) {
        pager.pager.setCurrentItem(pager.topicPager.getCurrentItem());
        pager.adjustDrawer();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
