/*
 * Handles a tap on a guide topic row backed by maps holding "id" and "title". If guideCache
 * already has that topic's content, the content screen opens with both extras; otherwise the
 * screen downloads the content first.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

class ExamGuideListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final List data;
    final UIExamGuideListView list;

    ExamGuideListItemClickListener(UIExamGuideListView uiexamguidelistview, List list1) {
        list = uiexamguidelistview;
        data = list1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The id is read as text and parsed to a long for the cache check, so a non-numeric id
        // throws NumberFormatException.
        String s = ((Map) data.get(i)).get("id").toString();
        String s1 = ((Map) data.get(i)).get("title").toString();
        if (list.guideCache.hasTopicContent(Long.valueOf(s).longValue())) {
            Intent intent = new Intent(list, UIExamGuideContent.class);
            intent.putExtra("id", s);
            intent.putExtra("title", s1);
            list.startActivity(intent);
            return;
        } else {
            list.downloadContent(s, s1);
            return;
        }
    }
}
