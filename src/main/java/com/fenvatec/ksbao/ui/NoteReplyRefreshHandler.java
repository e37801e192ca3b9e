/*
 * Receives reloaded replies and refreshes the notes list only when the message holds a
 * QuestionGroup with at least one child; it reaches the screen through the parent handler.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.bean.QuestionGroup;

class NoteReplyRefreshHandler extends Handler {
    final NoteReplyHandler parent;

    NoteReplyRefreshHandler(NoteReplyHandler notereplyhandler) {
        parent = notereplyhandler;
    }

    @Override
    public void handleMessage(Message message) {
        if ((message.obj instanceof QuestionGroup) && !((QuestionGroup) message.obj).getChildren().isEmpty())
            parent.notes.adapter.notifyDataSetChanged();
    }
}
