/*
 * Applies the result of the deleteNote request started by NoteAddDialogListener to UIMyNotes.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class NoteAddResultHandler extends Handler {

    final NoteAddDialogListener parent;

    NoteAddResultHandler(NoteAddDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg1) {
        switch (msg1.what) {
            case BaseApiController.STATE_OK:
                // On success the note editor block is hidden and its text cleared, the add-note
                // block is shown again, the list is reloaded and the server's message appears as a
                // toast.
                parent.notes.noteBlock.setVisibility(View.GONE);
                parent.notes.noteEditText.setText("");
                parent.notes.addNoteBlock.setVisibility(View.VISIBLE);
                parent.notes.loadNotes();
                CommonUtils.showToast(parent.notes.getAppContext(),
                        msg1.obj.toString());
                break;
            case BaseApiController.STATE_EXCEPTION:
                // Exceptions carry a ResultCallback that shows its own error; plain errors carry a
                // message in msg.obj.
                ResultCallback call = (ResultCallback) msg1.obj;
                call.showError(parent.notes.getAppContext());
                break;
            case BaseApiController.STATE_ERROR:
                CommonUtils.showToast(parent.notes.getAppContext(), msg1.obj.toString());
                break;
        }
    }
}
