/*
 * Handles the test pager's toolbar buttons by the clicked view's id. Next and previous move one
 * page with a toast at the ends. The card button opens the answer card. The wrong-reply button
 * either submits an examination or opens wrong-answer feedback. The setting button opens setup
 * tagged as coming from the test pager. Any other id shows a toast.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.TimerManager;

class TestPagerClickListener implements View.OnClickListener {
    final UILibraryTestPager pager;

    TestPagerClickListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                showNext();
                return;
            case R.id.iv_prev:
                showPrevious();
                return;
            case R.id.btn_t_card:
                this.pager.openTestCard();
                return;
            case R.id.btn_t_wrongreply:
                // Submits only in an examination that is not a redo; every other mode opens
                // feedback instead.
                if (this.pager.examPaper.getQuestionSet() == ExamMode.Examination && this.pager.examPaper.getAnswerSet() != ExamMode.Redo) {
                    this.pager.submitExam();
                } else {
                    this.pager.openWrongFeedback();
                }
                // In both branches, code 200 reaches the pager's handler through
                // DelayedSubmitRunnable after a delay of 300.
                TimerManager.scheduleOnce(new DelayedSubmitRunnable(this), 300L);
                return;
            case R.id.btn_t_setting:
                Intent intent = new Intent(this.pager, UISoftwareSetup.class);
                intent.putExtra("from", "testPager");
                this.pager.startActivity(intent);
                return;
            default:
                CommonUtils.showToast(this.pager.getAppContext(), "没有捕获事件监听");
                return;
        }
    }

    private void showPrevious() {
        int currentIndex = this.pager.testPager.getCurrentItem();
        // Index 0 is the first page, so going back from there only shows a toast.
        if (currentIndex == 0) {
            CommonUtils.showToast(this.pager.getAppContext(), "已经是第一题");
        } else {
            this.pager.testPager.setCurrentItem(currentIndex - 1);
        }
    }

    private void showNext() {
        int currentIndex = this.pager.testPager.getCurrentItem();
        // On the last page, e.g. index 9 of 10 questions, the toast shows only when checkLogin
        // passes; otherwise nothing happens here.
        if (currentIndex == this.pager.examPaper.getQuestions().size() - 1) {
            if (CommonUtils.checkLogin(this.pager)) {
                CommonUtils.showToast(this.pager.getAppContext(), "已经是最后一题");
            }
        } else {
            this.pager.testPager.setCurrentItem(currentIndex + 1);
        }
    }
}
