/*
 * Handles the reply to loading the current question's note. Errors show a toast and exceptions
 * show the callback's error display. A successful reply either reveals the note area when no note
 * came back, or fills the note display with its content and relative time. Any open submit dialog
 * is dismissed afterwards.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.StringUtils;

class PagerInfoHandler extends Handler {

    final UITestPager pager;

    PagerInfoHandler(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BaseApiController.STATE_ERROR:
                CommonUtils.showToast(pager.getBaseContext(), msg.obj.toString());
                break;
            case BaseApiController.STATE_EXCEPTION:
                ResultCallback callback = (ResultCallback) msg.obj;
                callback.showError(pager.getAppContext());
                break;
            case BaseApiController.STATE_OK:
                QuestionGroup note = (QuestionGroup) msg.obj;
                // A null note on success leaves the display fields unchanged and only makes
                // noteLayout visible.
                if (note == null) {
                    pager.noteLayout.setVisibility(View.VISIBLE);
                    break;
                }
                pager.addNoteButton.setVisibility(View.GONE);
                pager.editorLayout.setVisibility(View.VISIBLE);
                pager.noteText.setText(note.getContent());
                pager.timeText.setText("我自己            " + StringUtils.formatRelativeTime(note.getNoteTime()));
                break;
        }
        if (pager.submitDialog != null)
            pager.submitDialog.dismiss();
    }
}
