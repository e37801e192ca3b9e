/*
 * Handles the paging bar of UILookForQuestions. Previous and next move currentPage within
 * 1..pageCount and reload, with a toast at either end. The fav_btnDelete button opens the page
 * jump dialog, and practice opens UITestPager on the current paper from its first question in
 * Browse mode.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

class QuestionsPagerClickListener implements android.view.View.OnClickListener {

    final UILookForQuestions questions;

    QuestionsPagerClickListener(UILookForQuestions questions) {
        this.questions = questions;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fav_btnPrePage://上一页
                // For example, on page 1 previous only shows a toast, and on page 3 it loads page
                // 2.
                if (questions.currentPage == 1) {
                    CommonUtils.showToast(questions.getAppContext(), "已经是最前页");
                } else {
                    questions.currentPage--;
                    questions.loadCurrentPage();
                }
                break;
            case R.id.fav_btnDelete:
                questions.showPageJumpDialog();
                break;
            case R.id.fav_btnPractice:    //我要练题
                Intent practice = new Intent(questions, UITestPager.class);
                practice.putExtra("examPaper", questions.currentPaper);
                practice.putExtra("index", 0);
                practice.putExtra("examMode", ExamMode.Browse);
                questions.startActivity(practice);
                break;
            case R.id.fav_btnNextPage://前进一页
                // With pageCount 3, next from page 2 loads page 3, and next from page 3 only shows
                // a toast.
                if (questions.currentPage < questions.pageCount) {
                    questions.currentPage++;
                    questions.loadCurrentPage();
                } else {
                    CommonUtils.showToast(questions.getAppContext(), "已经是最后一页");
                }
                break;
            default:
                break;
        }
    }
}
