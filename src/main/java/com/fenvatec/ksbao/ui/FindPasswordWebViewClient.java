/*
 * Keeps the captcha WebView from following links; any navigation calls refreshVerifyCode instead.
 */
package com.fenvatec.ksbao.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class FindPasswordWebViewClient extends WebViewClient {
	final UIFindPassword owner;
	
	FindPasswordWebViewClient(UIFindPassword owner) {
		this.owner = owner;
	}
	
	/*
	 * 点击刷新验证码 (non-Javadoc)
	 * 
	 * @see
	 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.
	 * WebView, java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		owner.refreshVerifyCode();
		// Returning true marks the load as handled, so the tapped URL is never opened.
		return true;
	}

}
