/*
 * Click handler that opens the answer card from the question pager.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PagerTestCardListener implements View.OnClickListener {

    final UITestPager pager;

    PagerTestCardListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        pager.openTestCard();
    }
}
