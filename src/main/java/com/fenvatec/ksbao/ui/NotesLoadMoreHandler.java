/*
 * Handles a further page of notes loaded by pull-to-refresh. A non-empty page whose last id
 * differs from lastNoteId is added, hides the error logo and advances pageIndex. A page ending on
 * the same id shows a toast instead, so it is not added twice. The refresh indicator is completed
 * for every message.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

import java.util.List;

class NotesLoadMoreHandler extends Handler {
    final NotesRefreshListener parent;

    NotesLoadMoreHandler(NotesRefreshListener notesrefreshlistener) {
        parent = notesrefreshlistener;
    }

    @Override
    public void handleMessage(Message message) {
        List list;
        if (message.what == BaseApiController.STATE_OK) {
            list = (List) message.obj;
            if (!list.isEmpty()) {
                String s = (new StringBuilder()).append(((QuestionGroup) list.get(-1 + list.size())).getId()).toString();
                // For example, with lastNoteId "12", a page that also ends at 12 is treated as
                // giving no new data.
                if (parent.notes.lastNoteId.equals(s)) {
                    CommonUtils.showToast(parent.notes.getAppContext(), "\u6CA1\u6709\u6570\u636E\u4E86");
                } else {
                    parent.notes.adapter.getItems().addAll(list);
                    parent.notes.adapter.notifyDataSetChanged();
                    parent.notes.findViewById(R.id.error_logo).setVisibility(View.GONE);
                    parent.notes.lastNoteId = s;
                    UIEveryoneNotes uieveryonenotes = parent.notes;
                    // Advanced only after a page is added, so the next refresh asks for the
                    // following page.
                    uieveryonenotes.pageIndex = 1 + uieveryonenotes.pageIndex;
                }
            }
        } else if (message.what == BaseApiController.STATE_ERROR) {
            CommonUtils.showToast(parent.notes.getAppContext(), message.obj.toString());
        }
        // Called for every message type so the list leaves its refreshing state.
        parent.notes.listView.onRefreshComplete();
        return;
    }
}
