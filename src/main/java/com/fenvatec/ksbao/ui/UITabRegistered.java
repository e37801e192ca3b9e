/*
 * Hosts two registration screens as tabs inside an activity group. A two-cell GridView acts as the
 * tab bar. Tapping a cell calls switchTab, which highlights that cell and replaces the container
 * content with the window of the child activity started through the LocalActivityManager. The
 * phone registration tab at position 0 is shown first.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.TextGridAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivityGroup;

/**
 * 用户注册
 * 
 */
public class UITabRegistered extends BaseActivityGroup {

	/**
	 * These values match the tab positions in tabTitles and the cases in switchTab.
	 */
	public static final int TAB_PHONE = 0;
	public static final int TAB_PASS = 1;

	public LinearLayout tabContainer;
	public Button phoneTabButton;
	public Button passTabButton;

	private GridView gridView;
	private TextGridAdapter adapter;
	
	View.OnClickListener tabClickListener =   new FinishClickListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_UP) {
			this.finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both are set before super.onCreate and setContentView, because requestWindowFeature must
		// come before any content is set.
		useCustomTitle = false;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tab_registered);
		initTabs();
	}

	private void initTabs() {
		int[] tabTitles = { R.string.register_phone, R.string.register_email };
		gridView = (GridView) findViewById(R.id.tabGrid_gvTopBar);
		// Each cell is the display width divided by the tab count, and one twelfth of the display
		// height. For a 720x1280 display that gives cells of 360x106, since 1280/12 is truncated
		// to 106.
		gridView.setNumColumns(tabTitles.length);
		int width = this.getWindowManager().getDefaultDisplay().getWidth()
				/ tabTitles.length;
		int height = this.getWindowManager().getDefaultDisplay().getHeight() / 12;
		adapter = new TextGridAdapter(this, tabTitles, width, height, 0);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new TabItemClickListener());
		tabContainer = (LinearLayout) findViewById(R.id.tabGrid_lltContainer);
		// 默认手机注册界面
		switchTab(0);
	}

	/**
	 * 跳转视图
	 */
	void switchTab(int tagNumber) {
		adapter.select(tagNumber);
		// The previous tab's view is removed so the container holds only one screen at a time.
		tabContainer.removeAllViews();
		Intent intent = null;

		switch (tagNumber) {
		case 0:
			intent = new Intent(this, UIRegisterPhone.class);
			break;
		case 1:
			intent = new Intent(this, UIRegisterPass.class);
			break;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The child activity id is its class short name, so each tab always maps to the same id in
		// the LocalActivityManager. The returned window's decor view fills the container.
		Window window = getLocalActivityManager().startActivity(
					intent.getComponent().getShortClassName(), intent);
		tabContainer.addView(window.getDecorView(), LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	// 标签点击
	class TabItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("redo: " + position);
			// The grid position is used directly as the tab number, with 0 for phone and 1 for the
			// other registration screen.
			switchTab(position);
		}
	}
}
