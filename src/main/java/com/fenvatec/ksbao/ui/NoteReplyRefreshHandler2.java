/*
 * Refreshes the note list in UIMyAllNote after replies are reloaded. It acts only when the message
 * holds a QuestionGroup that now has at least one child and ignores every other message.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.bean.QuestionGroup;

class NoteReplyRefreshHandler2 extends Handler {

    final NoteReplyHandler2 parent;

    NoteReplyRefreshHandler2(NoteReplyHandler2 parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof QuestionGroup) {
            QuestionGroup item = (QuestionGroup) msg.obj;
            if (!item.getChildren().isEmpty()) {
                parent.note.noteAdapter.notifyDataSetChanged();
            }
        }
    }

}
