/*
 * Handles the verification code reply: STATE_OK moves the screen to the password step,
 * STATE_EXCEPTION reports through the ResultCallback, and other codes show msg.obj in an alert.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;

class RegisterPhoneCodeHandler extends Handler {
    private final RegisterPhoneClickListener owner;

    RegisterPhoneCodeHandler(RegisterPhoneClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Relabelling the button to 立即注册 makes the next click in RegisterPhoneClickListener skip
        // both 下一步 branches and take the password checks.
        if (msg.what == BaseApiController.STATE_OK) {
            owner.phone.passwordNameLayout.setVisibility(View.VISIBLE);
            owner.phone.verificationLayout.setVisibility(View.GONE);
            owner.phone.submitButton.setText("立即注册");
            owner.phone.setTitleText("填写密码");
            owner.phone.agreementLayout.setVisibility(View.VISIBLE);
        } else if (msg.what == BaseApiController.STATE_EXCEPTION) {
            ((ResultCallback) msg.obj).showError(owner.phone.getAppContext());
        } else {
            // msg.obj is cast to String for every code not handled above.
            owner.phone.showAlert((String) msg.obj);
        }
    }
}
