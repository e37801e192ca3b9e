/*
 * Loads the web mail site for the domain in the intent into a WebView, showing a loading dialog
 * first. EmailWebChromeClient is given this activity. DefaultWebViewClient keeps every followed
 * link inside the same view.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/**
 * 打开邮箱网站，查看找回密码邮件
 */
public class UIEmail extends BaseActivity {
	WebView webView;
	ProgressDialog progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_email);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new DefaultWebViewClient());
		webView.setWebChromeClient(new EmailWebChromeClient(this));
		progressView = CommonUtils.showLoadingDialog(this, null);
		// Theur 为邮箱域名，如 "qq.com"
		webView.loadUrl("http://mail." + getIntent().getStringExtra("Theur"));
	}

	/**
	 * 页面内的链接在同一个 WebView 中打开
	 */
	public static class DefaultWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Loading the URL here and returning true tells the WebView the navigation is handled,
			// so no outside browser is opened.
			return true;
		}
	}
}
