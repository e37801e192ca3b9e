/*
 * Supplies a WebView as the refreshable view and, by default, reloads the page when the user pulls
 * past the bottom.
 */
package com.fenvatec.ksbao.ui.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可刷新的 WebView。
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView>
{
	public PullToRefreshWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// 默认上拉即重新加载网页
		setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A later pull reloads again only after onRefreshComplete has been called.
				getRefreshableView().reload();
			}
		});
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs)
	{
		return new WebView(context);
	}
}
