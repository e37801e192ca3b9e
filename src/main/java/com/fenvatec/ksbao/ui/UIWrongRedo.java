/*
 * Hosts three wrong-question redo screens as tabs in a one-row GridView. initTabs makes each cell
 * the screen width divided by the number of titles and one twelfth of the screen height, then
 * shows tab 0. switchTab highlights the tab, clears tabContainer, starts the matching child
 * activity through LocalActivityManager and puts that child's window into the container.
 * TabItemClickListener passes the grid position, so the order of tabTitles must match the TAB_
 * constants.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.TextGridAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivityGroup;

/**
 * 错题重做入口
 */
public class UIWrongRedo extends BaseActivityGroup {

	/**
	 * These values are grid positions and must stay in the same order as tabTitles.
	 */
	public static final int TAB_SUBJECTS = 0;

	public static final int TAB_CURVE = 1;

	public static final int TAB_FREQUENCY = 2;

	private GridView tabGrid;

	private TextGridAdapter tabAdapter;

	public LinearLayout tabContainer;

	int[] tabTitles = { R.string.wrong_subjects, R.string.wrong_curve,
			R.string.wrong_frequency };

	View.OnClickListener tabClickListener = new WrongRedoFinishClick(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flage = true;
		// A back event with repeat count 0 and action ACTION_UP finishes the group here; every
		// other event goes to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			UIWrongRedo.this.finish();
		} else {
			flage = super.onKeyDown(keyCode, event);
		}
		return flage;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.tab_grid);
		this.setTitleText();
		this.initTabs(); // 构建选项卡
	}

	// 设置标题为：错题重做
	private void setTitleText() {
		TextView titleView = getGroupTitleView();
		titleView.setText("");
		titleView.append("错题重做");
	}

	private void initTabs() {
		tabGrid = (GridView) findViewById(R.id.tabGrid_gvTopBar);
		tabGrid.setNumColumns(tabTitles.length);
		tabGrid.setSelector(new ColorDrawable(0));
		tabGrid.setGravity(Gravity.CENTER);
		tabGrid.setVerticalSpacing(0);

		// 计算选项卡尺寸
		int width = this.getWindowManager().getDefaultDisplay().getWidth()
				/ tabTitles.length;
		int height = this.getWindowManager().getDefaultDisplay().getHeight() / 12;
		tabAdapter = new TextGridAdapter(this, tabTitles, width, height,
				0);
		tabGrid.setAdapter(tabAdapter);
		tabGrid.setOnItemClickListener(new TabItemClickListener());

		tabContainer = (LinearLayout) findViewById(R.id.tabGrid_lltContainer);

		// 默认显示第一个选项卡
		this.switchTab(TAB_SUBJECTS);
	}

	void switchTab(int index) {

		tabAdapter.select(index);
		tabContainer.removeAllViews();
		Intent intent = null;
		// An index outside 0 to 2 leaves intent null, and the addFlags call below throws.
		switch (index) {
		case TAB_SUBJECTS:
			intent = new Intent(this, UIWrongRedoSubjects.class);
			break;
		case TAB_CURVE:
			intent = new Intent(this, UIWrongRedoCurve.class);
			break;
		case TAB_FREQUENCY:
			intent = new Intent(this, UIWrongRedoFrequency.class);
			break;
		}

		// 设置Intent的Flags为FLAG_ACTIVITY_CLEAR_TOP
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// 通过LocalActivityManager创建子的Activity,并返回Activity容器的Window
		Window window = getLocalActivityManager().startActivity(
				intent.getComponent().getShortClassName(), intent);

		// 将Activity的窗口内容加入到GroupActivity的容器中
		tabContainer.addView(window.getDecorView(),
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	// 选项卡的点击事件
	class TabItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int which,
				long id) {
			System.out.println("redo: " + which);

			UIWrongRedo.this.switchTab(which);
		}
	}
}
