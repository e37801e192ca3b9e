/*
 * Mirrors page loading progress in the email screen's title bar. Below 100 the title shows a
 * prefix text and the percentage; at 100 it shows a fixed title and hides progressView.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

class EmailWebChromeClient extends WebChromeClient {
    final UIEmail email;

    EmailWebChromeClient(UIEmail uiemail) {
        email = uiemail;
    }

    @Override
    public void onProgressChanged(WebView webview, int i) {
        TextView textview = email.getTitleView();
        // Cleared first because the text is added with append; without this each progress step
        // would be added after the last.
        textview.setText("");
        if (i != 100) {
            // For example, progress 45 gives the prefix, a space and "45%".
            textview.append((new StringBuilder()).append("\u52A0\u8F7D\u4E2D ").append(i).append("%").toString());
            // Unit 2 is sp; gravity 19 is left plus vertical centre.
            textview.setTextSize(2, 18F);
            textview.setGravity(19);
            email.getTitleBar().setVisibility(View.VISIBLE);
        } else {
            textview.append("\u90AE\u7BB1\u9A8C\u8BC1 ");
            textview.setTextSize(2, 18F);
            textview.setGravity(19);
            email.getTitleBar().setVisibility(View.VISIBLE);
        }
        // Only a finished load hides progressView; no branch in this method shows it again.
        if (i == 100)
            email.progressView.hide();
    }
}
