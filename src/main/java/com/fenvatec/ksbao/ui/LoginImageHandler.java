/*
 * Handler for an image download on the login screen: STATE_OK carries a File that is decoded into
 * a drawable from its path, and any other code except STATE_EXCEPTION has its payload shown as a
 * toast.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

import java.io.File;

class LoginImageHandler extends Handler {
    final UILogin login;

    LoginImageHandler(UILogin login) {
        this.login = login;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (msg.what == BaseApiController.STATE_OK) {
            Drawable.createFromPath(((File) msg.obj).getAbsolutePath());
            return;
        }
        if (msg.what != BaseApiController.STATE_EXCEPTION) {
            // The payload is cast to String, so these messages must carry text.
            CommonUtils.showToast(this.login.getAppContext(), (String) msg.obj);
        }
    }
}
