/*
 * Click handler that opens the test pager's more-menu and passes the clicked view along.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PagerSecondaryClickListener implements View.OnClickListener {
    final UILibraryTestPager pager;

    PagerSecondaryClickListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        this.pager.showMoreMenu(v);
    }
}
