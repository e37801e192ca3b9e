/*
 * Closes the test pager when confirmed, first saving progress if at least one question was
 * answered. History is saved only outside browse mode, not on a redo, and only for a logged-in
 * user; the pager finishes in every case.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.bean.ExamMode;

class SaveAndFinishListener implements DialogInterface.OnClickListener {
    final UILibraryTestPager pager;

    SaveAndFinishListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.pager.examPaper.getAnsweredQuestions().size() > 0) {
            // The answer mode is copied from the question mode before any saving.
            this.pager.examPaper.setAnswerSet(this.pager.examPaper.getQuestionSet());
            if (this.pager.examPaper.getQuestionSet() != ExamMode.Browse && !this.pager.isRedo) {
                this.pager.examPaper.setCorrectCount(this.pager.testPager.getCurrentItem());
                if (this.pager.getAppContext().getUserInfo().isLogin()) {
                    this.pager.saveHistory(this.pager.examPaper);
                    this.pager.saveExamHistory(this.pager.examPaper);
                }
            }
        }
        this.pager.finish();
    }
}
