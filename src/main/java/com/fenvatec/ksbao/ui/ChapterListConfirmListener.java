/*
 * Dialog confirm handler that starts the test for the ExamPaper captured at construction, then
 * increments the shared static SessionState.switchCount.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamPaper;

class ChapterListConfirmListener implements android.content.DialogInterface.OnClickListener {
    private final ExamPaper chapter;
    final UIChapterListView list;

    ChapterListConfirmListener(UIChapterListView uichapterlistview, ExamPaper exampaper) {
        list = uichapterlistview;
        chapter = exampaper;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        list.startTest(chapter);
        // Runs after startTest on each confirm, so every confirmed start adds exactly one.
        SessionState.switchCount = 1 + SessionState.switchCount;
    }
}
