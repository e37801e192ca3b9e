/*
 * Receives replies for the pass registration screen; a message with what 100 and arg1 1 switches
 * the screen to the password step, and other replies show msg.obj in an alert or, for
 * STATE_EXCEPTION, let the ResultCallback report the error.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;

class RegisterPassHandler extends Handler {
    private final UIRegisterPass pass;

    RegisterPassHandler(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            // The switch retitles the screen, reveals altRegisterLayout, hides the phone link and
            // email layout, and relabels the submit button, which RegisterPassNextStepListener
            // reads to choose its step.
            if (msg.arg1 == 1) {
                pass.setTitleText("填写密码");
                pass.altRegisterLayout.setVisibility(View.VISIBLE);
                pass.phoneLink.setVisibility(View.GONE);
                pass.emailLayout.setVisibility(View.GONE);
                pass.submitButton.setText("立即注册");
            } else {
                pass.showAlert("" + msg.obj);
            }
        } else if (msg.what == BaseApiController.STATE_EXCEPTION) {
            ((ResultCallback) msg.obj).showError(pass.getAppContext());
        } else if (msg.what == BaseApiController.STATE_ERROR) {
            pass.showAlert("" + msg.obj);
        } else {
            pass.showAlert("" + msg.obj);
        }
        // Runs for every message, so progressDialog must have been set before the request that
        // posts here.
        pass.progressDialog.dismiss();
    }
}
