package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Loads the captcha image once the guid for it arrives.
 */
class RegisterPhoneCaptchaHandler extends Handler {
    private final UIRegisterPhone phone;

    RegisterPhoneCaptchaHandler(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            phone.captchaWebView.loadUrl("http://203.0.113.10:8117/VerificationCode/CreateVerificationCode/?guid= " + msg.obj);
            // The guid is kept in requestToken.
            phone.requestToken = msg.obj.toString();
        }
    }
}
