/*
 * Handles the reply to loading the current question's note. Code 1 with a QuestionGroup shows its
 * subtitle as the note text and its description as a relative time, and hides the add button. Code
 * 1 with no group shows the note panel instead. Codes -4 and -2 run a callback or show the
 * server's text.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.StringUtils;

class PagerDataHandler extends Handler {
    final UILibraryTestPager pager;

    PagerDataHandler(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -4:
                ResultCallback callback = (ResultCallback) msg.obj;
                callback.onResult(this.pager.getAppContext());
                break;
            case -2:
                // This toast uses the pager's base context, while the callback branch uses the app
                // context.
                CommonUtils.showToast(this.pager.getBaseContext(), msg.obj.toString());
                break;
            case 1:
                QuestionGroup questionGroup = (QuestionGroup) msg.obj;
                if (questionGroup != null) {
                    this.pager.addNoteButton.setVisibility(8);
                    this.pager.editorLayout.setVisibility(0);
                    this.pager.noteView.setText(questionGroup.getSubtitle());
                    // The description must be in the text form formatRelativeTime expects, the
                    // same form NoteAddHandler builds from the current time.
                    this.pager.noteTimeView.setText("我自己            " + StringUtils.formatRelativeTime(questionGroup.getDescription()));
                    break;
                } else {
                    this.pager.noteLayout.setVisibility(0);
                    break;
                }
        }
        // Dismissed for every code, including a null note result.
        if (this.pager.progressDialog != null) {
            this.pager.progressDialog.dismiss();
        }
    }
}
