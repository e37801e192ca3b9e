/*
 * Handles a tap in the chapter list. The tapped position indexes the current chapter's children:
 * an ExamPaper starts an asynchronous section-detail load whose result goes to the screen's
 * handler, and any other node is opened through loadChapters.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.CommonUtils;

class ChapterListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final UIChapterListView list;

    ChapterListItemClickListener(UIChapterListView uichapterlistview) {
        list = uichapterlistview;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Assumes the list rows are in the same order as currentChapter's children, so position i
        // is a child index.
        BaseNode node = (BaseNode) list.currentChapter.getChildren().get(i);
        if (node instanceof ExamPaper) {
            // Kept in list.progressDialog rather than a local, so the dialog stays reachable after
            // this method returns.
            list.progressDialog = CommonUtils.showLoadingDialog(list, null);
            ExamPaper chapter = (ExamPaper) node;
            list.chapterService.loadSectionDetail(chapter, list.handler);
        } else {
            list.loadChapters(i);
        }
    }
}
