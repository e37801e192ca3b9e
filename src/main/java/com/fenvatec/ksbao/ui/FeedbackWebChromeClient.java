/*
 * Mirrors the feedback page's load progress in the owner's title, and hides the loading view once
 * progress reaches 100.
 */
package com.fenvatec.ksbao.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

class FeedbackWebChromeClient extends WebChromeClient {
	final UIFeedback owner;
	
	FeedbackWebChromeClient(UIFeedback owner) {
		this.owner = owner;
	}
	
	/*
	 * 网页打开进度 (non-Javadoc)
	 * 
	 * @see
	 * android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView,
	 * int)
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		TextView title = owner.getTitleView();
		// The title is cleared and rebuilt on each callback, so at 40 it reads "意见反馈 加载中 40%" and
		// at 100 just "意见反馈 ".
		title.setText("");
		if (newProgress != 100) {
			title.append("意见反馈 加载中 " + newProgress + "%");
		} else {
			title.append("意见反馈 ");
		}
		if (newProgress == 100) {
			owner.loadingView.hide();
		}
	}
}
