/*
 * Shows a payment web page for the order passed in the starting intent. onCreate sets the title,
 * reads the PaymentOrder from the "orderInfo" extra and then builds the WebView, in that order,
 * because loadPayUrl reads orderInfo. Before loading, the cookie string from CookieHelper is
 * placed in the WebView cookie store for the payment URL, so the page is requested with that
 * cookie.
 */
package com.fenvatec.ksbao.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.PaymentOrder;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class UIWapPay extends BaseActivity {
	private PaymentOrder orderInfo;
	private WebView webView;
	// 标题
	TextView titleView;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_wap_pay);
		initTitle();
		loadOrderInfo();
		initWebView();
	}

	private void initTitle() {
		titleView = getTitleView();
		titleView.setText("");
		titleView.append("WAP支付");

	}

	private void loadOrderInfo() {
		orderInfo = (PaymentOrder) this.getIntent().getSerializableExtra(
				"orderInfo");
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		webView = (WebView) this.findViewById(R.id.wapPay_webView);
		webView.setWebChromeClient(new WapPayChromeClient(this));
		// 60 means 60 percent; together with the wide viewport and overview mode below, this fits
		// the page to the screen.
		webView.setInitialScale(60);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		loadPayUrl();
		webView.setWebViewClient(new WapPayWebClient(this));
	}

	private void loadPayUrl() {
		// If the extra was missing, orderInfo is null; the exception is caught and printed, and
		// the WebView stays blank.
		try {
			String orderno = orderInfo.getOrderNo();
			// Example: order number "A1" gives server_host + "/wappay/Trade.aspx?orderid=A1"; the
			// number is appended as it is.
			String payUrl = getString(R.string.server_host) + "/wappay/Trade.aspx?orderid=" + orderno;
			syncCookies(this, payUrl);
			webView.loadUrl(payUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("deprecation")
	public void syncCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// All stored WebView cookies are cleared first, so only the CookieHelper value is then set
		// for this URL; sync() writes it to the cookie store.
		cookieManager.removeAllCookie();
		cookieManager.setCookie(url, com.fenvatec.ksbao.request.http.CookieHelper
				.getCookie());
		CookieSyncManager.getInstance().sync();
	}
}
