/*
 * Supplies a plain ScrollView as the refreshable view. No listener is set here, so pulls do
 * nothing until setOnRefreshListener is called.
 */
package com.fenvatec.ksbao.ui.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 上拉加载的 ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView>
{
	public PullToRefreshScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs)
	{
		return new ScrollView(context);
	}
}
