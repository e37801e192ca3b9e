/*
 * Click handler that forwards every click to the pager's onBackClick, passing the clicked view
 * along.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PagerForwardClickListener implements View.OnClickListener {

    final UITestPager pager;

    PagerForwardClickListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        pager.onBackClick(view);
    }
}
