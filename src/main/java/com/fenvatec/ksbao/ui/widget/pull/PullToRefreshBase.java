/*
 * Wraps a scrolling view created by the subclass and watches touches in dispatchTouchEvent. A
 * gesture that ends in ACTION_UP more than the touch slop above its ACTION_DOWN, while the view
 * cannot scroll further down, calls the listener. The refreshing flag blocks further calls until
 * onRefreshComplete clears it. Every event is still passed on, so the inner view scrolls normally.
 */
package com.fenvatec.ksbao.ui.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 包着一个可滚动控件；滚到底部后继续向上拉，通知 OnRefreshListener（加载下一页）。
 * 加载完成后调用 onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
	public interface OnRefreshListener
	{
		void onRefresh();
	}

	private final T refreshableView;
	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// createRefreshableView runs inside this constructor before subclass fields are
		// initialised, so implementations must not depend on those fields.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView()
	{
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		onRefreshListener = listener;
	}

	public void onRefreshComplete()
	{
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			downY = ev.getY();
		}
		else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && onRefreshListener != null
				&& downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& !refreshableView.canScrollVertically(1))
		{
			// 已经在底部仍向上拉
			refreshing = true;
			onRefreshListener.onRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}
}
