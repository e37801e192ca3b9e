/*
 * Shows the help screen: a title bar with back and link buttons, and a ViewPager whose tabs come
 * from a PagerSlidingTabStrip. onCreate sets the layout, then builds the title bar and then the
 * tabs. HelpPagerAdapter supplies one page per entry in its titles array, each a HelpImageFragment
 * made for its position. onBackClick, onHomeClick and onCopyText take a View, the signature
 * Android uses for onClick attributes in layouts. onResume and onPause pair a StatisticsHelper
 * session with the time the screen is in the foreground.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.widget.PagerSlidingTabStrip;
import com.fenvatec.ksbao.util.StatisticsHelper;

public class UIHelp extends FragmentActivity {
	protected TextView titleView;
	protected Button leftButton;
	protected Button rightButton;
	private PagerSlidingTabStrip tabStrip;
	private HelpPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_help);
		setupTitleBar();
		
		setupTabs();
	}

	public void setupTitleBar() {
		getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title_and_button);
		titleView = (TextView) findViewById(R.id.custom_titile);
		// getTitle returns the activity's label when no title was set in code.
		titleView.setText(getTitle());
		titleView.setOnClickListener(new HelpClickListener(this));
		// 左标题导航
		leftButton = (Button) findViewById(R.id.custom_title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		// The text is cleared so only the back icon shows. The padding of 24 is in raw pixels, not
		// dp.
		leftButton.setText("");
		leftButton.setBackgroundResource(R.drawable.btn_bg_effect);
		leftButton.setPadding(24, 0, 24, 0);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_back, 0, 0, 0);

		leftButton.setOnClickListener(new HelpTopicClickListener(this));

		// 右标题导航
		rightButton = (Button) findViewById(R.id.custom_title_right_btn);
		// Styled the same way as the left button, but with its own icon and listener.
		rightButton.setText("");
		rightButton.setBackgroundResource(R.drawable.btn_bg_effect);
		rightButton.setPadding(24, 0, 24, 0);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_return, 0, 0, 0);

		rightButton.setOnClickListener(new HelpLinkClickListener(this));
	}

	// 页面返回事件
	public void onBackClick(View v) {
		this.finish();
	}

	public void onHomeClick(View v) {
		this.finish();		
	}

	public void onCopyText(View view){
		// The clicked view must be a TextView, and its text is shown in a toast. Any other view
		// type makes this cast throw a ClassCastException.
		CharSequence text = ((TextView)view).getText();
		CommonUtils.showToast(this, text);
	}

	public class HelpPagerAdapter extends FragmentPagerAdapter {
		/**
		 * This array sets both the tab labels and the page count, so each added title adds a page.
		 * With one entry, only position 0 exists.
		 */
		private final String[] titles = { "购买提示" };
		public HelpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The pager asks only for positions below getCount, so this index stays inside titles.
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it holds no fragment for that position
			// yet, so a new instance is made just then.
			return HelpImageFragment.newInstance(position);
		}

	}


	private void setupTabs() {
		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.help_tabs);
		viewPager = (ViewPager)findViewById(R.id.help_pager);
		pagerAdapter = new HelpPagerAdapter(
				getSupportFragmentManager());
		// Setting the offscreen limit to the title count keeps every page alive. With one title
		// this is 1, the smallest limit ViewPager accepts.
		viewPager.setOffscreenPageLimit(pagerAdapter.titles.length);
		viewPager.setAdapter(pagerAdapter);


		// Converts 4 dp to pixels for the screen density; for example, a density of 2.0 gives 8 px
		// between pages.
		final int pageMargin = (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabStrip.setViewPager(viewPager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The session starts on each resume and ends in the matching onPause, so the two calls
		// stay paired.
		StatisticsHelper.startSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.endSession(this);	
	}

}
