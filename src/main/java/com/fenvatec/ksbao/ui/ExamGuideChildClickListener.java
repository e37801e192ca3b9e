/*
 * Opens UIExamGuideContent for a tapped child row and passes the row's visible text as the title
 * extra.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

class ExamGuideChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {
    final UIExamGuide guide;

    ExamGuideChildClickListener(UIExamGuide uiexamguide) {
        guide = uiexamguide;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l) {
        // Casts the row view itself to TextView, so the child layout must be a bare TextView.
        String s = ((TextView) view).getText().toString();
        Intent intent = new Intent(guide, UIExamGuideContent.class);
        intent.putExtra("title", s);
        guide.startActivity(intent);
        // Returning false lets the list's default child-click handling run as well.
        return false;
    }
}
