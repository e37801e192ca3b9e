/*
 * Item click handler that opens UIExamGuideContent with the text of the row's textView1 as the
 * title, the same title-only intent the expandable guide list uses.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvatec.ksbao.siliuji.R;

class ExamGuideFourItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final UIExamGuideFour four;

    ExamGuideFourItemClickListener(UIExamGuideFour uiexamguidefour) {
        four = uiexamguidefour;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // This row is a layout rather than a TextView, so the label is looked up by id.
        String s = ((TextView) view.findViewById(R.id.textView1)).getText().toString();
        Intent intent = new Intent(four, UIExamGuideContent.class);
        intent.putExtra("title", s);
        four.startActivity(intent);
    }
}
