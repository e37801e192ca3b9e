/*
 * Applies a note deletion result to the list in UIMyAllNote.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

class NoteDeleteHandler extends Handler {

    final NoteDeleteDialogListener parent;
    private final int position;

    NoteDeleteHandler(NoteDeleteDialogListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BaseApiController.STATE_OK:
                // The server message is shown on every STATE_OK reply. The list changes only if
                // that message differs from 删除失败, because that reply also arrives as STATE_OK.
                CommonUtils.showToast(parent.note.getAppContext(), msg.obj.toString());
                if (!msg.obj.toString().equals("删除失败")) {
                    parent.note.noteAdapter.removeNote(position);
                    parent.note.noteAdapter.notifyDataSetChanged();
                    // After removal the empty-state logo follows the adapter count: removing the
                    // only note leaves 0 and shows error_logo, and any remaining note keeps it
                    // hidden.
                    if (parent.note.noteAdapter.getCount() <= 0) {
                        parent.note.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
                    } else {
                        parent.note.findViewById(R.id.error_logo).setVisibility(View.GONE);
                    }
                }
                break;
            case BaseApiController.STATE_EXCEPTION:
                // Exceptions carry a ResultCallback that shows its own error; plain errors carry a
                // message in msg.obj.
                ResultCallback call = (ResultCallback) msg.obj;
                call.showError(parent.note.getAppContext());
                break;
            case BaseApiController.STATE_ERROR:
                CommonUtils.showToast(parent.note.getAppContext(), msg.obj.toString());
                break;
        }
    }
}
