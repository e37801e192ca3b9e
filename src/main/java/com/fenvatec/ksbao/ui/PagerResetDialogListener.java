/*
 * Confirmation handler that saves progress, resets the listening player and closes the pager.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamMode;

class PagerResetDialogListener implements DialogInterface.OnClickListener {

    final UITestPager pager;

    PagerResetDialogListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saving follows the exit dialog's rules: at least one answered question, not Browse, not
        // submitted, and VIP for history and cache.
        if (pager.examPaper.getAnsweredQuestions().size() > 0) {
            pager.examPaper.setAnswerSet(pager.examPaper.getQuestionSet());
            if (pager.examPaper.getQuestionSet() != ExamMode.Browse && !pager.submitted) {
                pager.examPaper.setLastIndex(pager.pager.getCurrentItem());
                if (pager.getAppContext().getSessionState().getSubjectInfo().isVip()) {
                    pager.saveHistory(pager.examPaper);
                    pager.saveExamCache(pager.examPaper);
                }
            }
        }
        pager.removeSessionResults();
        // needPrepare and playPosition are reset together with the player, so no old offset
        // outlives the reset.
        pager.needPrepare = true;
        pager.playPosition = 0;
        pager.mediaPlayer.reset();
        pager.finish();
    }
}
