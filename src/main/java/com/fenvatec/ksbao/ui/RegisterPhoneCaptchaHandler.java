/*
 * On STATE_OK loads the captcha page for the guid in msg.obj into captchaWebView and keeps that
 * guid in requestToken; other codes are ignored.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;

class RegisterPhoneCaptchaHandler extends Handler {
    private final UIRegisterPhone phone;

    RegisterPhoneCaptchaHandler(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BaseApiController.STATE_OK) {
            // The page URL is server_host followed by the CreateVerificationCode path and the guid
            // as query value.
            phone.captchaWebView.loadUrl(phone.getString(com.fenvatec.ksbao.siliuji.R.string.server_host) + "/VerificationCode/CreateVerificationCode/?guid=" + msg.obj);
            phone.requestToken = msg.obj.toString();
        }
    }
}
