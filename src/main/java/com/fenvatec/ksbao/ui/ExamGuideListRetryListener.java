/*
 * Retry button that reloads the guide topic list by calling loadList with null.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class ExamGuideListRetryListener implements android.view.View.OnClickListener {
    final UIExamGuideListView list;

    ExamGuideListRetryListener(UIExamGuideListView uiexamguidelistview) {
        list = uiexamguidelistview;
    }

    @Override
    public void onClick(View view) {
        list.loadList(null);
    }
}
