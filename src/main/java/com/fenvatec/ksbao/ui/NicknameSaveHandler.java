/*
 * Handles the reply to a nickname save. On STATE_OK the session's user info takes the nickname now
 * shown in nicknameText. STATE_EXCEPTION shows the ResultCallback's error, and other states toast
 * message.obj as text.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class NicknameSaveHandler extends Handler {
    final UIPersonalDataAccording according;

    NicknameSaveHandler(UIPersonalDataAccording uipersonaldataaccording) {
        according = uipersonaldataaccording;
    }

    @Override
    public void handleMessage(Message message) {
        // Unlike NicknameUpdateHandler, no progress dialog is cancelled here.
        if (message.what == BaseApiController.STATE_OK)
            according.getAppContext().getSessionState().getUserInfo().setNickName(according.nicknameText.getText().toString());
        else if (message.what == BaseApiController.STATE_EXCEPTION)
            ((ResultCallback) message.obj).showError(according.getAppContext());
        else
            CommonUtils.showToast(according.getAppContext(), (String) message.obj);
    }
}
