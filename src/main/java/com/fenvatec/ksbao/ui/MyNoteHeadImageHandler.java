/*
 * Applies the result of the avatar download to userFaceView in UIMyAllNote. A downloaded file is
 * decoded into a drawable, an exception falls back to the bundled personal_head image, and any
 * other state shows msg.obj as a toast.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

import java.io.File;

class MyNoteHeadImageHandler extends Handler {

    final UIMyAllNote note;

    MyNoteHeadImageHandler(UIMyAllNote note) {
        this.note = note;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BaseApiController.STATE_OK) {
            Drawable face = Drawable.createFromPath(((File) msg.obj)
                    .getAbsolutePath());
            note.userFaceView.setImageDrawable(face);
        } else if (msg.what == BaseApiController.STATE_EXCEPTION) {
            note.userFaceView.setImageResource(R.drawable.personal_head);
        } else {
            // In this branch msg.obj must be a String, or the cast throws.
            CommonUtils.showToast(note.getAppContext(), (String) msg.obj);
        }
    }
}
