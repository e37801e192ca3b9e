/*
 * Exit confirmation handler that saves progress when the rules allow and then closes the question
 * pager.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.bean.ExamMode;

class PagerExitDialogListener implements DialogInterface.OnClickListener {

    final UITestPager pager;

    PagerExitDialogListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing is saved when no question has been answered. Browse mode and an already
        // submitted paper also skip saving, and history and cache are written only for VIP
        // subjects.
        if (pager.examPaper.getAnsweredQuestions().size() > 0) {
            pager.examPaper.setAnswerSet(pager.examPaper.getQuestionSet());
            if (pager.examPaper.getQuestionSet() != ExamMode.Browse && !pager.submitted) {
                // The current page is recorded before saving, so the stored paper carries where
                // the user stopped.
                pager.examPaper.setLastIndex(pager.pager.getCurrentItem());
                if (pager.getAppContext().getSessionState().getSubjectInfo().isVip()) {
                    pager.saveHistory(pager.examPaper);
                    pager.saveExamCache(pager.examPaper);
                }
            }
        }
        pager.removeSessionResults();
        pager.finish();
    }
}
