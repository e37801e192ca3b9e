/*
 * Forwards every click to the test pager's onActionClick, passing the clicked view along
 * unchanged.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PagerActionClickListener implements View.OnClickListener {
    final UILibraryTestPager pager;

    PagerActionClickListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        this.pager.onActionClick(v);
    }
}
