package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.NoteAdapter;

import java.util.List;

/**
 * Applies the outcome of a note query to the list in UIMyAllNote. On a first load it takes the
 * ExamPaper from the message, builds a NoteAdapter over the shared items list and attaches it. On
 * a refresh the adapter already holds items, so it is only told that the data changed.
 */
class MyNoteListHandler extends Handler {

    private final boolean refresh;
    private final List items;
    final UIMyAllNote note;

    MyNoteListHandler(UIMyAllNote note, boolean refresh, List items) {
        this.note = note;
        this.refresh = refresh;
        this.items = items;
    }

    @Override
    public void handleMessage(Message msg1) {
        if (msg1.what == BaseApiController.STATE_OK) {
            if (!refresh) {
                note.paper = (ExamPaper) msg1.obj;
                note.noteAdapter = new NoteAdapter(note, items, note.paper);
                note.noteList.setAdapter(note.noteAdapter);
            } else {
                // Requires noteAdapter to exist, which means an earlier non-refresh load must have
                // succeeded.
                note.noteAdapter.notifyDataSetChanged();
            }
            note.findViewById(R.id.error_logo).setVisibility(View.GONE);
        } else if (msg1.what == BaseApiController.STATE_EXCEPTION) {
            ResultCallback call = (ResultCallback) msg1.obj;
            call.showError(note.getAppContext());
        } else if (msg1.what == BaseApiController.STATE_ERROR) {
            CommonUtils.showToast(note.getAppContext(), msg1.obj.toString());
        }
        // Runs for every message state, so the progress indicator closes whatever the outcome.
        note.dismissProgress();
    }

}
