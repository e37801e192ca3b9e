/*
 * Leave button of the trial end-of-questions dialog. It saves progress under the same rules as the
 * exit dialog, then clears session results and closes the pager.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.bean.ExamMode;

class PagerLeaveDialogListener implements DialogInterface.OnClickListener {

    final PagerArrowClickListener arrowListener;

    PagerLeaveDialogListener(PagerArrowClickListener arrowListener) {
        this.arrowListener = arrowListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Saving needs at least one answered question, a mode other than Browse and an unsubmitted
        // paper; only VIP subjects write history and cache.
        if (arrowListener.pager.examPaper.getAnsweredQuestions().size() > 0) {
            arrowListener.pager.examPaper.setAnswerSet(arrowListener.pager.examPaper.getQuestionSet());
            if (arrowListener.pager.examPaper.getQuestionSet() != ExamMode.Browse && !arrowListener.pager.submitted) {
                // The current page index is stored first, so saveHistory and saveExamCache see it.
                arrowListener.pager.examPaper.setLastIndex(arrowListener.pager.pager.getCurrentItem());
                if (arrowListener.pager.getAppContext().getSessionState().getSubjectInfo().isVip()) {
                    arrowListener.pager.saveHistory(arrowListener.pager.examPaper);
                    arrowListener.pager.saveExamCache(arrowListener.pager.examPaper);
                }
            }
        }
        arrowListener.pager.removeSessionResults();
        arrowListener.pager.finish();
    }
}
