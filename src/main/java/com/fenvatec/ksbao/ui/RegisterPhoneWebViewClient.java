/*
 * Captcha WebView client: any navigation attempt is cancelled by returning true and instead calls
 * requestVerifyCode on the registration screen.
 */
package com.fenvatec.ksbao.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RegisterPhoneWebViewClient extends WebViewClient {
    private final UIRegisterPhone phone;

    RegisterPhoneWebViewClient(UIRegisterPhone phone) {
        this.phone = phone;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        phone.requestVerifyCode();
        return true;
    }
}
