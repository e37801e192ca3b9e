/*
 * Saves the list's first visible row as the current category's rank each time scrolling starts,
 * flings or stops. Plain scroll updates are ignored.
 */
package com.fenvatec.ksbao.ui;

import android.widget.AbsListView;

class SubjectListScrollListener implements
        android.widget.AbsListView.OnScrollListener {

    final UISubjectCategory category;

    SubjectListScrollListener(UISubjectCategory category) {
        this.category = category;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        this.category.currentCategory.setRank(abslistview
                .getFirstVisiblePosition());
    }
}
