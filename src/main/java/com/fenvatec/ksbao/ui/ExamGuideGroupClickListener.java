/*
 * Group tap handler for the exam guide tree. Groups with their own content open UIExamGuideContent
 * titled with the header text and consume the click. Other groups return false, so the list
 * expands or collapses them as usual.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamGuideGroup;

class ExamGuideGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
    final UIExamGuide guide;

    ExamGuideGroupClickListener(UIExamGuide uiexamguide) {
        guide = uiexamguide;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        boolean flag = false;
        // Position i indexes guideTree's children, so the tree's order must match the list's group
        // order.
        if (((ExamGuideGroup) guide.guideTree.getChildren().get(i)).hasContent()) {
            String s = ((TextView) view).getText().toString();
            Intent intent = new Intent(guide, UIExamGuideContent.class);
            intent.putExtra("title", s);
            guide.startActivity(intent);
            flag = true;
        }
        return flag;
    }
}
