/*
 * Measures a ListView at its full content height by replacing the height spec it is given.
 */
package com.fenvatec.ksbao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表：高度为全部行之和（普通 ListView 在 ScrollView 里只有一行高）。
 */
public class FullListView extends ListView
{
	public FullListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// An AT_MOST limit of Integer.MAX_VALUE >> 2 stays within MeasureSpec's size range while
		// letting every row count.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
