/*
 * Shows the load percentage in UIWapPay's title and passes it scaled by 100 to setProgress, whose
 * range ends at 10000; at 100 percent the title is replaced by a fixed heading.
 */
package com.fenvatec.ksbao.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WapPayChromeClient extends WebChromeClient
{
  final UIWapPay owner;

  WapPayChromeClient(UIWapPay uiwappay)
  {
    super();
    owner = uiwappay;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress)
  {
    owner.titleView.setText((new StringBuilder()).append("页面加载中 ").append(newProgress).append("%")
        .toString());
    owner.setProgress(newProgress * 100);

    if (newProgress == 100)
    {
      owner.titleView.setText("WAP支付");
    }
  }
}
