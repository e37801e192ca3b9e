/*
 * Handles the result of saving a note in UIMyNotes. Success reloads both the topic's notes and the
 * note list and shows a toast; an exception or error reports the problem and closes the progress
 * dialog.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class MyNotesHandler extends Handler {

    final UIMyNotes notes;

    MyNotesHandler(UIMyNotes notes) {
        this.notes = notes;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BaseApiController.STATE_OK:
                // The success branch does not touch progressDialog; only the failure branches
                // dismiss it.
                notes.loadTopicNotes();
                notes.loadNotes();
                CommonUtils.showToast(notes.getAppContext(), "添加成功");
                break;
            case BaseApiController.STATE_EXCEPTION:
                ResultCallback call = (ResultCallback) msg.obj;
                call.showError(notes.getAppContext());
                if (notes.progressDialog != null) {
                    notes.progressDialog.dismiss();
                }
                break;
            case BaseApiController.STATE_ERROR:
                CommonUtils.showToast(notes.getAppContext(), msg.obj.toString());
                if (notes.progressDialog != null) {
                    notes.progressDialog.dismiss();
                }
                break;
        }
    }

}
