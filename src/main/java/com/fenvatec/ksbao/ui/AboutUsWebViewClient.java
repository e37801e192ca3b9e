package com.fenvatec.ksbao.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 关于软件页面中的链接在本页面内打开
 */
class AboutUsWebViewClient extends WebViewClient {
	final UIAboutUs owner;

	AboutUsWebViewClient(UIAboutUs owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
