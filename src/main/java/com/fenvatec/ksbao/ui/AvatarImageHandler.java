/*
 * Handler for the reply to an avatar download, updating avatarView on the according screen.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

import java.io.File;

class AvatarImageHandler extends Handler {
    final UIPersonalDataAccording according;

    AvatarImageHandler(UIPersonalDataAccording uipersonaldataaccording) {
        according = uipersonaldataaccording;
    }

    @Override
    public void handleMessage(Message message) {
        // On STATE_OK, message.obj must be the downloaded File, and its absolute path is decoded
        // into a Drawable. STATE_EXCEPTION falls back to the default head image. Any other state
        // treats obj as text for a toast.
        if (message.what == BaseApiController.STATE_OK) {
            Drawable drawable = Drawable.createFromPath(((File) message.obj).getAbsolutePath());
            according.avatarView.setImageDrawable(drawable);
        } else if (message.what == BaseApiController.STATE_EXCEPTION)
            according.avatarView.setImageResource(R.drawable.center_personal_head);
        else
            CommonUtils.showToast(according.getAppContext(), (String) message.obj);
    }
}
