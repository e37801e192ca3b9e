/*
 * Handles the result of posting a reply to a note in UIMyAllNote.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.common.CommonUtils;

class NoteReplyHandler2 extends Handler {

    private final QuestionGroup comment;
    final UIMyAllNote note;

    NoteReplyHandler2(UIMyAllNote note, QuestionGroup comment) {
        this.note = note;
        this.comment = comment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BaseApiController.STATE_OK:
                CommonUtils.showToast(note.getAppContext(), "回复成功");
                // On success the replies of the commented note are reloaded through
                // NoteReplyRefreshHandler2, which refreshes the list when they arrive.
                note.noteService.loadReplies(comment, new NoteReplyRefreshHandler2(this));
                // The group is marked expanded straight away, before the reloaded replies arrive.
                comment.setExpanded(true);
                break;
            case BaseApiController.STATE_EXCEPTION:
                ResultCallback rc = (ResultCallback) msg.obj;
                rc.showError(note.getAppContext());
                break;
            case BaseApiController.STATE_ERROR:
                CommonUtils.showToast(note.getAppContext(), msg.obj.toString());
                break;
            default:
                break;
        }
    }

}
