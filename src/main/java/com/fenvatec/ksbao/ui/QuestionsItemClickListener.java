/*
 * Opens UITestPager in Browse mode on the current paper of UILookForQuestions, starting at the
 * tapped row.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.bean.ExamMode;

class QuestionsItemClickListener implements AdapterView.OnItemClickListener{

    final UILookForQuestions questions;

    QuestionsItemClickListener(UILookForQuestions questions){
        this.questions = questions;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long arg3) {
        Intent intent = new Intent(questions, UITestPager.class);
        intent.putExtra("examPaper", questions.currentPaper);
        // The row position is used directly as the question index into currentPaper; the id
        // argument is not read.
        intent.putExtra("index", position);
        intent.putExtra("examMode", ExamMode.Browse);
        questions.startActivity(intent);
    }
}
