/*
 * Receives the result of a captcha request on the phone binding screen; on STATE_OK it loads the
 * captcha page into the WebView for the guid in msg.obj and keeps that guid in phoneInput.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;

class PhoneBindingCaptchaHandler extends Handler {
    private final UIPhoneBinding binding;

    PhoneBindingCaptchaHandler(UIPhoneBinding binding) {
        this.binding = binding;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BaseApiController.STATE_OK) {
            // The page URL is server_host plus the CreateVerificationCode path with msg.obj as the
            // guid; every other message code is ignored.
            binding.captchaWeb.loadUrl(binding.getString(com.fenvatec.ksbao.siliuji.R.string.server_host) + "/VerificationCode/CreateVerificationCode/?guid=" + msg.obj);
            binding.phoneInput = msg.obj.toString();
        }
    }
}
