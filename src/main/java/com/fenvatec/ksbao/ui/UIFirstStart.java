/*
 * Shows a full-screen, swipeable guide of images in a ViewPager, with a row of three tappable
 * indicator dots, and then leaves for either the subject center or the subject chooser. onCreate
 * loads the drawables, attaches the adapter, wires the start button and indicators, and registers
 * a page-change listener built with this activity. updateIndicator and goToPage are
 * package-private, next to the listener objects that receive this activity. currentPage is shared
 * by setupControls and updateIndicator and names the one indicator that is shown disabled. The
 * first Back press goes straight to the subject chooser.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.GuidePagerAdapter;

/**
 * 第一次启动的时候将会展示给用户的页面
 */
public class UIFirstStart extends Activity {
	private GuidePagerAdapter pagerAdapter;
	private ViewPager pager;

	/**
	 * Four slots, but loadDrawables fills only indices 0 to 2.
	 */
	private Drawable[] drawables = new Drawable[4];
	/**
	 * One entry per child of the pagelist layout; each view is also tagged with its own index.
	 */
	private ImageView[] pageIndicators = new ImageView[3];
	/**
	 * Index of the disabled indicator, set to 0 in setupControls.
	 */
	private int currentPage;

	Button startButton;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first key-down of a held Back key reacts. Returning
		// true consumes the event, so the default Back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			UIFirstStart.this.startActivity(new Intent(
					UIFirstStart.this, UIChooseSubject.class));
			UIFirstStart.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_first_start);
		// hide status bar for fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The drawables are loaded before the adapter is built, because the adapter receives this
		// array.
		loadDrawables();
		pagerAdapter = new GuidePagerAdapter(UIFirstStart.this, 
				drawables);
		pager = (ViewPager)findViewById(R.id.awesomepager);
		pager.setAdapter(pagerAdapter);

		setupControls();
		pager.setOnPageChangeListener(new FirstStartPageChangeListener(this));
	}

	View.OnClickListener startClickListener = new FirstStartClickListener(this);

	/**
	 * Chooses the next screen from the classification_type string resource. For "3" it builds a
	 * PracticeRecord from the subject and series name resources, stores it in the session as the
	 * current subject and opens UISubjectCenter. Any other value opens UIChooseSubject. The guide
	 * then finishes, so Back cannot return to it.
	 */
	final void enterMainScreen() {
		Intent intent = new Intent();
		// 分类类型为 "3" 时直接设置科目并进入科目中心
		if(getString(R.string.classification_type).equals("3")){
			PracticeRecord job = new PracticeRecord();
			job.setName(getString(R.string.subject_sname));
			job.setSubjectEnglishName(getString(R.string.subject_ename));
			job.setSeriesEnglishName(getString(R.string.series_ename));


			AppContext.getInstance().getSessionState().setSubjectInfo(job);
			intent.setClass(this, UISubjectCenter.class);
		}else{
			intent.setClass(this, UIChooseSubject.class);
		}
		
		
		
		startActivity(intent);
		finish();
	}

	public void loadDrawables(){
		drawables[0] = this.getResources().getDrawable(R.drawable.app_iv01);
		drawables[1] = this.getResources().getDrawable(R.drawable.app_iv02);
		drawables[2] = this.getResources().getDrawable(R.drawable.app_iv03);
	}

	private void setupControls(){
		startButton = (Button)findViewById(R.id.btnStart);
		startButton.setOnClickListener(startClickListener);

		LinearLayout ll = (LinearLayout)findViewById(R.id.pagelist);
		// Indicator i is the i-th child of the layout. It is enabled, given its own tap listener
		// and tagged with the boxed Integer i.
		for(int i=0;i<pageIndicators.length;i++){
			pageIndicators[i] = (ImageView)ll.getChildAt(i);
			pageIndicators[i].setEnabled(true);
			pageIndicators[i].setOnClickListener(new FirstStartTabClickListener(this));
			pageIndicators[i].setTag(i);
		}

		currentPage = 0;
		// The disabled state marks the current page, and page 0 starts selected.
		pageIndicators[currentPage].setEnabled(false);
	}

	/**
	 * Moves the disabled state from the old dot to the new one. For example, going from 0 to 2
	 * disables dot 2, re-enables dot 0 and sets currentPage to 2. Positions outside 0..2 are
	 * ignored, and so is the current position.
	 */
	final void updateIndicator(int position){
		if(position>=0 && position<=2){
			if(currentPage != position){
				pageIndicators[position].setEnabled(false);
				pageIndicators[currentPage].setEnabled(true);
				currentPage = position;
			}
		}
	}

	final void goToPage(int position){
		// The range 0..2 matches the three indicators, and any other position is dropped without
		// calling setCurrentItem.
		if(position>=0 && position<3){
			pager.setCurrentItem(position);
		}
	}

}
