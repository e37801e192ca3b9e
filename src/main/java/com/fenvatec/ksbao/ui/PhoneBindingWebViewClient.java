/*
 * WebView client for the captcha view: any link the page tries to open instead reloads a captcha,
 * and returning true stops the WebView navigating.
 */
package com.fenvatec.ksbao.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PhoneBindingWebViewClient extends WebViewClient {
    private final UIPhoneBinding binding;

    PhoneBindingWebViewClient(UIPhoneBinding binding) {
        this.binding = binding;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        binding.loadCaptcha();
        return true;
    }
}
