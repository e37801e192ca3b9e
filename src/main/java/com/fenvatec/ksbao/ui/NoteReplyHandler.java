/*
 * Handles the server's answer to posting a reply on a note group. An exception shows the
 * callback's error and an error result shows its message as a toast. On success, a toast is shown,
 * the group's replies are reloaded through a NoteReplyRefreshHandler chained to this handler, and
 * the group is marked expanded.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.common.CommonUtils;

class NoteReplyHandler extends Handler {
    private final QuestionGroup note;
    final UIEveryoneNotes notes;

    NoteReplyHandler(UIEveryoneNotes uieveryonenotes, QuestionGroup questiongroup) {
        notes = uieveryonenotes;
        note = questiongroup;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case BaseApiController.STATE_EXCEPTION:
                ((ResultCallback) message.obj).showError(notes.getAppContext());
                break;
            case BaseApiController.STATE_ERROR:
                CommonUtils.showToast(notes.getAppContext(), message.obj.toString());
                break;
            case BaseApiController.STATE_OK:
                CommonUtils.showToast(notes.getAppContext(), "\u56DE\u590D\u6210\u529F");
                notes.notesService.loadReplies(note, new NoteReplyRefreshHandler(this));
                // Set right after the reload is requested, so the group is already expanded when
                // the refreshed list is drawn.
                note.setExpanded(true);
                break;
            default:
                break;
        }
    }
}
