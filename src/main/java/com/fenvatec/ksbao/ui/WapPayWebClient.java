/*
 * Web client that syncs cookies through UIWapPay for each requested URL, then loads that URL in
 * the same WebView and returns true.
 */
package com.fenvatec.ksbao.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WapPayWebClient extends WebViewClient
{
  final UIWapPay owner;

  WapPayWebClient(UIWapPay uiwappay)
  {
    super();
    owner = uiwappay;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    owner.syncCookies(owner, url);

    view.loadUrl(url);
    return true;

  }

}
