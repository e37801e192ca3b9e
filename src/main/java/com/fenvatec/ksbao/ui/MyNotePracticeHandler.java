/*
 * Reacts to the preparation of a paper for practising notes. On success it opens UITestPager
 * titled 我的笔记 with the ExamPaper given at construction and the prompt turned off; on failure it
 * shows the error.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.CommonUtils;

class MyNotePracticeHandler extends Handler {

    private final ExamPaper exam;
    final UIMyAllNote note;

    MyNotePracticeHandler(UIMyAllNote note, ExamPaper exam) {
        this.note = note;
        this.exam = exam;
    }

    @Override
    public void handleMessage(Message paperMsg) {
        if (paperMsg.what == BaseApiController.STATE_OK) {
            Intent intent2 = new Intent();
            intent2.putExtra("title", "我的笔记");
            // The paper sent is the constructor's exam, not msg.obj.
            intent2.putExtra("examPaper", exam);
            intent2.putExtra("noPrompt", true);
            intent2.setClass(note, UITestPager.class);
            note.startActivity(intent2);
        } else if (paperMsg.what == BaseApiController.STATE_EXCEPTION) {
            ResultCallback call = (ResultCallback) paperMsg.obj;
            call.showError(note.getAppContext());
        } else if (paperMsg.what == BaseApiController.STATE_ERROR) {
            CommonUtils.showToast(note.getAppContext(), paperMsg.obj.toString());
        }
        // The progress dialog is closed after every outcome, when one exists.
        if (note.progressDialog != null) {
            note.progressDialog.dismiss();
        }
    }
}
