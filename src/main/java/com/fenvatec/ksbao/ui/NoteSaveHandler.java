/*
 * Handles the server reply to saving a note on the question pager. Errors show a toast, and
 * exceptions show the callback's own error display. Success swaps from the edit panel to the
 * display panel, shows the saved text and stamps it with the current time. Whatever the reply, a
 * submit dialog the pager left open is dismissed.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.StringUtils;

import java.util.Calendar;

class NoteSaveHandler extends Handler {

    final UITestPager pager;

    NoteSaveHandler(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BaseApiController.STATE_ERROR:
                CommonUtils.showToast(pager.getAppContext(), msg.obj.toString());
                break;
            case BaseApiController.STATE_EXCEPTION:
                ResultCallback callback = (ResultCallback) msg.obj;
                callback.showError(pager.getAppContext());
                break;
            case BaseApiController.STATE_OK:
                CommonUtils.showToast(pager.getAppContext(), "添加成功");
                pager.saveNoteButton.setVisibility(View.VISIBLE);
                pager.editorNoteLayout.setVisibility(View.GONE);
                // The displayed text is taken from the edit field, not from the reply, so it shows
                // what the user typed.
                pager.noteText.setText(pager.noteEditText.getText().toString());
                pager.editorNoteLayout.setVisibility(View.GONE);
                pager.editorLayout.setVisibility(View.VISIBLE);
                Time t = new Time("GMT+8");
                t.setToNow();
                Calendar cal = Calendar.getInstance();
                // The current time is formatted and then passed through formatRelativeTime, so the
                // label matches the form PagerInfoHandler uses for notes loaded from the server.
                String currentTime = StringUtils.formatDateTime(cal.getTime());
                pager.timeText.setText("我自己            " + StringUtils.formatRelativeTime(currentTime));
                break;
        }
        if (pager.submitDialog != null)
            pager.submitDialog.dismiss();
    }
}
