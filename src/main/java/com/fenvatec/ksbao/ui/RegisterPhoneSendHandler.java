/*
 * Handles the phone availability reply: what 200 with arg1 1 calls resetTip, otherwise msg.obj is
 * shown in an alert or, for STATE_EXCEPTION, the ResultCallback reports the error.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;

class RegisterPhoneSendHandler extends Handler {
    private final RegisterPhoneClickListener owner;

    RegisterPhoneSendHandler(RegisterPhoneClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 200) {
            if (msg.arg1 == 1) {
                owner.phone.resetTip();
            } else {
                owner.phone.showAlert("" + msg.obj);
            }
        } else if (msg.what == BaseApiController.STATE_EXCEPTION) {
            ((ResultCallback) msg.obj).showError(owner.phone.getAppContext());
        } else if (msg.what == BaseApiController.STATE_ERROR) {
            owner.phone.showAlert("" + msg.obj);
        }
        // Dismisses the dialog opened in sendPhoneVerifyCode for every code, including codes that
        // show nothing.
        owner.phone.progressDialog.dismiss();
    }
}
