/*
 * Adds a SlidingMenu to BaseActivity. onCreate creates the menu after the base setup,
 * setBehindContentView fills it, and toggle and the back key open and close it. findViewById falls
 * back to the menu, so its controls can be found before it is attached.
 */
package com.fenvatec.ksbao.ui.sliding;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.fenvatec.ksbao.ui.extend.BaseActivity;

/**
 * 带侧边菜单的界面。setBehindContentView 设置菜单内容，getSlidingMenu().attachToActivity 把菜单放到界面上。
 */
public class SlidingActivity extends BaseActivity
{
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		// The title bar is null when BaseActivity skipped it, so the title is centred only when
		// the bar exists.
		if (getTitleBar() != null)
			setTitleCenter();
	}

	public void setBehindContentView(int layoutResID)
	{
		// The menu exists only after onCreate, so this must be called after super.onCreate.
		slidingMenu.setMenu(layoutResID);
	}

	/**菜单还没放到界面上时也能找到菜单里的控件*/
	@Override
	public <T extends View> T findViewById(int id)
	{
		T view = super.findViewById(id);
		if (view == null && slidingMenu != null)
			view = slidingMenu.findViewById(id);
		return view;
	}

	public SlidingMenu getSlidingMenu()
	{
		return slidingMenu;
	}

	public void toggle()
	{
		slidingMenu.toggle();
	}

	/**标题居中*/
	public void setTitleCenter()
	{
		getTitleView().setGravity(Gravity.CENTER);
	}

	/**侧边按钮：打开或关闭菜单*/
	public void onLateralClick(View v)
	{
		toggle();
	}

	/**菜单打开时返回键关闭菜单*/
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing())
		{
			toggle();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
