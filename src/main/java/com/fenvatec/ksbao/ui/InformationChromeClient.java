/*
 * Shows web page loading progress in the information screen's title and ends the pull-to-refresh
 * once loading reaches 100 percent.
 */
package com.fenvatec.ksbao.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

class InformationChromeClient extends WebChromeClient {

    final UITestInformation information;

    InformationChromeClient(UITestInformation information) {
        super();
        this.information = information;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        TextView title = information.getTitleView();
        // The title is cleared before each append, so every call replaces the text: at 40 it reads
        // 加载中 40%, and at 100 it shows the fixed heading.
        title.setText("");
        if (newProgress != 100) {
            title.append("加载中 " + newProgress + "%");
        } else {
            title.append("考试资讯");
        }
        if (newProgress == 100) {
            information.pullRefreshWebView.onRefreshComplete();
        }
    }
}
