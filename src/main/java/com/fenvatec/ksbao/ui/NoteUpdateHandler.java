/*
 * Handles the result of saving a note. On success, it reports the note to the dialog, using arg1
 * as the new id when it is positive and the old noteId otherwise; a failure shows an error. Every
 * outcome then finishes the dialog and dismisses its progress dialog.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class NoteUpdateHandler extends Handler {
    private final String content;
    private final String noteId;
    final UIDialogNotes notes;

    /**
     * s is the note id as text and must parse as an int; s1 is the saved content.
     */
    NoteUpdateHandler(UIDialogNotes uidialognotes, String s, String s1) {
        notes = uidialognotes;
        noteId = s;
        content = s1;
    }

    @Override
    public void handleMessage(Message message) {
        ResultCallback resultcallback;
        if (message.what == BaseApiController.STATE_OK) {
            Toast.makeText(notes.getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
            // For noteId "5", arg1 12 reports (5, 12, content) and arg1 0 reports (5, 5, content).
            if (message.arg1 > 0)
                notes.onNoteSaved(Integer.parseInt(noteId), message.arg1, content);
            else
                notes.onNoteSaved(Integer.parseInt(noteId), Integer.parseInt(noteId), content);
        } else if (message.what == BaseApiController.STATE_EXCEPTION) {
            resultcallback = (ResultCallback) message.obj;
            resultcallback.showError(notes.getAppContext());
        } else if (message.what == BaseApiController.STATE_ERROR) {
            CommonUtils.showToast(notes.getAppContext(), message.obj.toString());
        }
        // Runs for every result, so a failed save also closes the dialog.
        notes.finish();
        notes.progressDialog.dismiss();
        return;
    }
}
