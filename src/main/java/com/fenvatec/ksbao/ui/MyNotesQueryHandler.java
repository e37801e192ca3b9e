/*
 * First step of a two-step load in UIMyNotes. When the note query succeeds it requests replies for
 * notes.note with a ReplyResultHandler built from this handler; failures report the error and
 * close the progress dialog.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class MyNotesQueryHandler extends Handler {

    final UIMyNotes notes;

    MyNotesQueryHandler(UIMyNotes notes) {
        this.notes = notes;
    }

    @Override
    public void handleMessage(Message msg2) {
        switch (msg2.what) {
            case BaseApiController.STATE_OK:
                // The progress dialog stays open here because the reply request is still pending.
                notes.noteService.loadReplies(notes.note, new ReplyResultHandler(this));
                break;
            case BaseApiController.STATE_EXCEPTION:
                ResultCallback call = (ResultCallback) msg2.obj;
                call.showError(notes.getAppContext());
                if (notes.progressDialog != null) {
                    notes.progressDialog.dismiss();
                }
                break;
            case BaseApiController.STATE_ERROR:
                CommonUtils.showToast(notes.getAppContext(), msg2.obj.toString());
                if (notes.progressDialog != null) {
                    notes.progressDialog.dismiss();
                }
                break;
        }
    }

}
