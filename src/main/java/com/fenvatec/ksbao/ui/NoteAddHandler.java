/*
 * Handles the reply to saving a note on the test pager. Code 1 means success: the edited text is
 * copied into the displayed note, the editor panel gives way to the note view, and the note is
 * stamped with a relative time. Codes -4 and -2 run a callback or show the server's text. The
 * progress dialog is dismissed afterwards, whatever the code.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.StringUtils;

import java.util.Calendar;

class NoteAddHandler extends Handler {
    final UILibraryTestPager pager;

    NoteAddHandler(UILibraryTestPager pager) {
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
                CommonUtils.showToast(this.pager.getAppContext(), msg.obj.toString());
                break;
            case 1:
                CommonUtils.showToast(this.pager.getAppContext(), "添加成功");
                // 0 is View.VISIBLE and 8 is View.GONE.
                this.pager.saveNoteButton.setVisibility(0);
                this.pager.editorNoteLayout.setVisibility(8);
                this.pager.noteView.setText(this.pager.noteEditText.getText().toString());
                this.pager.editorNoteLayout.setVisibility(8);
                this.pager.editorLayout.setVisibility(0);
                Time nowTime = new Time("GMT+8");
                nowTime.setToNow();
                // The current time is formatted first because formatRelativeTime takes formatted
                // text, the same form PagerDataHandler passes from a stored note.
                String now = StringUtils.formatDateTime(Calendar.getInstance().getTime());
                this.pager.noteTimeView.setText("我自己            " + StringUtils.formatRelativeTime(now));
                break;
        }
        // Runs for every code so the progress dialog is not left showing after any reply.
        if (this.pager.progressDialog != null) {
            this.pager.progressDialog.dismiss();
        }
    }
}
