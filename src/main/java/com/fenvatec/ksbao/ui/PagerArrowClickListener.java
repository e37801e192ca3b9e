/*
 * Routes clicks from the question pager's toolbar and popup to their actions. The previous and
 * next arrows move pager and topicPager to the same index so the two stay aligned. On the last
 * question, the next arrow asks a trial user to leave or buy, and tells a VIP user there is
 * nothing further. The other buttons open the answer card, the settings screen, or the submit
 * check or wrong-answer feedback.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

/**
 * Handles the more popup's buttons and the previous and next arrows.
 */
class PagerArrowClickListener implements View.OnClickListener {

    final UITestPager pager;

    PagerArrowClickListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_t_card:
                pager.openTestCard();
                break;
            case R.id.iv_prev:
                goPrevious();
                break;
            case R.id.iv_next:
                goNext();
                break;
            case R.id.btn_t_wrongreply:
                // This button runs checkSubmit only in Examination mode with an answer set other
                // than Redo; in every other case it opens wrong-answer feedback.
                if (pager.examPaper.getQuestionSet() == ExamMode.Examination && pager.examPaper.getAnswerSet() != ExamMode.Redo) {
                    pager.checkSubmit();
                } else {
                    pager.openWrongFeedback();
                }
                // Message 200 is posted to the pager's handler 300 ms later, whichever branch ran.
                pager.handler.sendEmptyMessageDelayed(200, 300L);
                break;
            case R.id.btn_t_setting:
                Intent intent = new Intent(pager, UISoftwareSetup.class);
                intent.putExtra("from", "testPager");
                pager.startActivity(intent);
                break;
        }
    }

    private void goPrevious() {
        int i = pager.pager.getCurrentItem();
        // At index 0 nothing moves and a toast is shown instead.
        if (i == 0) {
            CommonUtils.showToast(pager.getAppContext(), "已经是第一题");
        } else {
            pager.pager.setCurrentItem(i - 1);
            pager.topicPager.setCurrentItem(i - 1);
        }
    }

    private void goNext() {
        int i = pager.pager.getCurrentItem();
        // With 10 questions the last index is 9, so this branch fires on 9; any lower index
        // advances both pagers to i + 1.
        if (i == (pager.examPaper.getQuestions().size() - 1)) {
            // trial users are offered to leave or buy the full question bank
            if (!pager.getAppContext().getSessionState().getSubjectInfo().isVip()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(pager);
                builder.setTitle("提示");
                builder.setMessage("您目前试用的是考试宝典部分题库，您确定要残忍离开或前往购买全部试题吗？");
                builder.setPositiveButton("残忍离开", new PagerLeaveDialogListener(this));
                builder.setNegativeButton("前往购买", new PagerBuyDialogListener(this));
                builder.show();
            } else {
                CommonUtils.showToast(pager.getAppContext(), "已经是最后一题");
            }
        } else {
            pager.pager.setCurrentItem(i + 1);
            pager.topicPager.setCurrentItem(i + 1);
        }
    }
}
