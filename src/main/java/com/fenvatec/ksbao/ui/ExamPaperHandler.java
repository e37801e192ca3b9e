/*
 * Receives the result of the answer-sheet load started by the home grid's simulation-exam item. On
 * success it opens the test pager; otherwise it reports the error. It runs on the thread it was
 * created on.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.CommonUtils;

class ExamPaperHandler extends Handler {

    final CenterItemClickListener outer;

    ExamPaperHandler(CenterItemClickListener itemClickListener) {
        outer = itemClickListener;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 200: // '\310'
            ExamPaper examPaper = (ExamPaper) message.obj;
            // The paper is set up as a fresh exam before it is passed on: no last position (-1),
            // examination mode and paper type 2.
            examPaper.setLastIndex(-1);
            examPaper.setQuestionSet(ExamMode.Examination);
            examPaper.setPaperType(2);

            Intent intent = new Intent(outer.center, UITestPager.class);
            intent.putExtra("examPaper", examPaper);
            outer.center.startActivity(intent);
            break;

        // For this state obj is a ResultCallback that shows its own error. Any other code shows
        // obj's text as a toast.
        case BaseApiController.STATE_EXCEPTION:
            ((ResultCallback) message.obj).showError(outer.center.getAppContext());
            break;

        default:
            CommonUtils.showToast(outer.center.getAppContext(), message.obj.toString());
            break;
        }
        // Runs for every code and closes the dialog opened before loadAnswerSheet.
        if (outer.center.progressDialog != null) {
            outer.center.progressDialog.dismiss();
        }
    }
}
