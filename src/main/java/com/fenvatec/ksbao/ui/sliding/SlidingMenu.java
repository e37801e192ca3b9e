/*
 * Implements a side menu as a horizontal LinearLayout with three children: a clickable offset
 * strip that closes the menu, a shadow strip, and the menu frame, which takes the remaining width.
 * Opening and closing only flip the visibility, which starts as GONE, and isMenuShowing simply
 * reads that visibility. attachToActivity adds the whole layout at full size over the window's
 * content view.
 */
package com.fenvatec.ksbao.ui.sliding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 侧边菜单：盖在内容上方，从右侧显示，toggle 打开或关闭。
 * 左边留出 behindOffset 宽的半透明区域，点它关闭菜单。
 */
public class SlidingMenu extends LinearLayout
{
	private View offsetView;
	private View shadowView;
	private FrameLayout behindView;

	public SlidingMenu(Context context)
	{
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		offsetView = new View(context);
		offsetView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				toggle();
			}
		});
		// Offset and shadow start at width 0, so until setBehindOffset or setShadowWidth is called
		// the menu frame fills the whole width.
		addView(offsetView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		shadowView = new View(context);
		addView(shadowView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		behindView = new FrameLayout(context);
		// The frame is clickable so that touches on the menu are consumed instead of reaching the
		// content beneath.
		behindView.setClickable(true);
		addView(behindView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		setVisibility(View.GONE);
	}

	/**菜单的内容*/
	void setMenu(int layoutResID)
	{
		behindView.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, behindView);
	}

	public void setShadowWidth(int width)
	{
		shadowView.getLayoutParams().width = width;
	}

	/**菜单打开时内容露出的宽度*/
	public void setBehindOffset(int offset)
	{
		offsetView.getLayoutParams().width = offset;
	}

	/**露出的内容变暗的程度，0 到 1*/
	public void setFadeDegree(float degree)
	{
		// For degree 0.5 the alpha is (int) 127.5 = 127, which gives roughly half-transparent
		// black over the exposed content.
		offsetView.setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
	}

	/**只能用 toggle 打开，不支持滑动手势*/
	public void setTouchModeAbove(int touchMode)
	{
	}

	public void setShadowDrawable(int resId)
	{
		shadowView.setBackgroundResource(resId);
	}

	/**只实现了右侧菜单（mode 1）*/
	public void setMode(int mode)
	{
	}

	/**盖在界面内容的上方*/
	public void attachToActivity(Activity activity)
	{
		ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing()
	{
		return getVisibility() == View.VISIBLE;
	}

	public void toggle()
	{
		setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
	}
}
