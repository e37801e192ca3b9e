/*
 * Gives ActivityGroup screens the same custom title bar as BaseActivity. setContentView stacks the
 * bar above the content in a vertical LinearLayout unless useCustomTitle is off, and setTitle
 * keeps the bar's text in step with the window title.
 */
package com.fenvatec.ksbao.ui.extend;

import android.app.ActivityGroup;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.siliuji.R;

/**
 * 选项卡界面的基类：内容上方的标题栏，返回按钮关闭界面。
 */
public class BaseActivityGroup extends ActivityGroup
{
	/**在内容上方显示标题栏，在 super.onCreate 之前设置*/
	protected boolean useCustomTitle = true;
	private TextView groupTitleView;

	@Override
	public void setContentView(int layoutResID)
	{
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view)
	{
		if (!useCustomTitle)
		{
			super.setContentView(view);
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		View titleBar = getLayoutInflater().inflate(R.layout.custom_title_and_button, root, false);
		root.addView(titleBar);
		root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(root);
		groupTitleView = (TextView) titleBar.findViewById(R.id.custom_titile);
		groupTitleView.setText(getTitle());
		// The back button is cast to TextView only to set its left icon; clicking it finishes the
		// whole group.
		View backButton = titleBar.findViewById(R.id.custom_title_left_btn);
		((TextView) backButton).setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_back, 0, 0, 0);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		titleBar.findViewById(R.id.custom_title_right_btn).setVisibility(View.GONE);
	}

	@Override
	public void setTitle(CharSequence title)
	{
		super.setTitle(title);
		// Before setContentView builds the bar, setTitle changes only the window title, and the
		// bar copies that title through getTitle when it is built.
		if (groupTitleView != null)
			groupTitleView.setText(title);
	}

	public TextView getGroupTitleView()
	{
		return groupTitleView;
	}
}
