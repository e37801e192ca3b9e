/*
 * Forwards any click to the test pager's onTertiaryClick, passing the clicked view along.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PagerTertiaryClickListener implements View.OnClickListener {
    final UILibraryTestPager pager;

    PagerTertiaryClickListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        this.pager.onTertiaryClick(v);
    }
}
