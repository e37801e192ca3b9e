/*
 * Builds one equal-width TextView tab per page of the ViewPager's adapter. Tabs are made only in
 * setViewPager, so it must run after the adapter is set and again whenever the page count changes.
 */
package com.fenvatec.ksbao.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一排选项卡标题（取自 adapter 的 getPageTitle），点击标题切换到对应的页。
 */
public class PagerSlidingTabStrip extends LinearLayout
{
	public PagerSlidingTabStrip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setViewPager(final ViewPager pager)
	{
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// The final copy gives each click listener its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					pager.setCurrentItem(position);
				}
			});
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}
}
