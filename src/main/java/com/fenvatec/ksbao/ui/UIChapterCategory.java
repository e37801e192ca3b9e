/*
 * Shows the top level of a flat chapter tree as a list of sources and, on a tap, fills an
 * expandable list with the chosen source's children so a paper can be picked. buildSourceList
 * loads the tree root into currentChapter during onCreate. openSource then moves it down and
 * goBack moves it back up, so those calls must stay in matching order. A paper delivered to
 * handleMessage is either held behind the trial dialog or passed to launchTest. launchTest stores
 * the paper in the app context and starts the next screen with this activity's own intent.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.ViewFlipper;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.ui.adapter.ChapterExpandableAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIChapterCategory extends BaseActivity {

	static final String logTag = UIChapterCategory.class.getName();
	ExpandableListView expandableListView;
	ChapterExpandableAdapter expandableAdapter;
	PracticeModel chapterService;
	BaseNode currentChapter;
	ViewFlipper flipper;
	ProgressDialog progressDialog;
	/**
	 * Depth counter read by goBack: at 0 back closes the screen, above 0 it flips one view back
	 * and decrements.
	 */
	int level = 0;
	boolean loaded = false;

	Handler handler = new MessageHandler(this);

	@Override
	public void handleMessage(Message msg) {
		// Every path ends by dismissing progressDialog below, so the dialog also closes for codes
		// that no case matches.
		switch (msg.what) {
		case BaseApiController.STATE_OK:
			ExamPaper currentTest = (ExamPaper) msg.obj;
			// Non-VIP users on a non-free subject see the trial dialog while
			// SessionState.switchCount is below 3. For example, a count of 2 shows the dialog and
			// a count of 3 launches the test directly. The listener keeps the paper so it can
			// still be launched from the dialog.
			if (!getSubject().isVip()
					&& SessionState.switchCount < 3
					&& !CommonUtils.isFreeSubject()) {
				CommonUtils.showTrialDialog(this,
						new ChapterCategoryClickListener(this, currentTest));
			} else {
				launchTest(currentTest);
			}
			break;
		case BaseApiController.STATE_ERROR:
			CommonUtils.showToast(getAppContext(), msg.obj.toString());
			break;
		case -200:
			System.out.println("获取失败，State: 200");
			break;
		case BaseApiController.STATE_EXCEPTION:
			((ResultCallback) msg.obj).showError(getAppContext());
			break;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Static entry that forwards to launchTest, taking the activity as an explicit argument.
	 */
	static void access$4900(UIChapterCategory category, ExamPaper paper) {
		category.launchTest(paper);
	}

	void launchTest(ExamPaper currentTest) {
		// The incoming intent is reused, so every extra this screen received, including examMode,
		// testKind and redirectTo, goes on to the next screen; testKind falls back to -1 when
		// absent.
		Intent intent = this.getIntent();
		ExamMode messageExamMode = (ExamMode) intent
				.getSerializableExtra("examMode");
		int messageTestKind = intent.getIntExtra("testKind", -1);
		currentTest.setQuestionSet(messageExamMode);
		currentTest.setPaperType(messageTestKind);

		// A redirectTo class supplied by the caller replaces the default UITestPager target.
		Class<Activity> redirectClazz = (Class<Activity>) getIntent()
				.getSerializableExtra("redirectTo");
		if (redirectClazz != null) {
			intent.setClass(UIChapterCategory.this, redirectClazz);
		} else {
			intent.setClass(UIChapterCategory.this, UITestPager.class);
		}

		// The paper is stored before the activity starts so the next screen can read it from the
		// app context.
		getAppContext().setCurrentPaper(currentTest);

		startActivity(intent);
	}

	private ListView listView;

	public PracticeRecord getSubject() {

		return getAppContext().getSessionState().getSubjectInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The service is looked up again on every resume, replacing the one fetched in onCreate.
		chapterService = (PracticeModel) getAppContext().getService(PracticeModel.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_chapter_category);
		chapterService = (PracticeModel) getAppContext().getService(PracticeModel.class);

		// Views and listeners are bound only when the storage check passes; otherwise the view
		// fields stay null and the screen stays empty.
		if (CommonUtils.checkSdCard(this)) {
			flipper = (ViewFlipper) findViewById(R.id.chapterCategory_viewFliper);
			listView = (ListView) findViewById(R.id.chapterCategory_listView);
			expandableListView = (ExpandableListView) findViewById(R.id.chapterCategory_expandableListView);
			expandableListView
					.setOnChildClickListener(new ChapterChildClickListener(this));
			// buildSourceList also sets currentChapter to the tree root, which openSource later
			// relies on.
			SimpleAdapter listNav = new SimpleAdapter(this,
					buildSourceList(),
					R.layout.item_source_list, new String[] { "Source" },
					new int[] { R.id.itemSourceList_tvTitle });

			listView.setAdapter(listNav);
			listView.setOnItemClickListener(new SourceItemClickListener(this));
		}

	}

	static void access$5000(UIChapterCategory category, int index) {
		category.openSource(index);
	}

	/**
	 * Moves currentChapter down to child i of the current node and shows that child's children in
	 * the expandable list; each call descends one more level from wherever currentChapter is.
	 */
	void openSource(int i) {
		currentChapter = currentChapter.getChildren().get(i);
		expandableAdapter = new ChapterExpandableAdapter(getAppContext(), currentChapter
				.getChildren());
		expandableListView.setAdapter(expandableAdapter);
		expandableListView.setOnGroupExpandListener(new GroupExpandListener(this));
	}

	private List<Map<String, Object>> buildSourceList() {

		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
		currentChapter = chapterService.getFlatChapterTree();

		// One row per top-level child, keyed by "Source" to match the adapter's from-array in
		// onCreate.
		for (BaseNode node : currentChapter.getChildren()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Source", node.getName());
			mapList.add(map);
		}
		return mapList;
	}

	private void goBack() {

		// Below level 0, currentChapter returns to its parent so it stays in step with the view
		// shown.
		if (this.level == 0) {
			finish();

		} else {
			flipper.showPrevious();
			this.level--;
			this.setTitle("章节列表");
			this.currentChapter = this.currentChapter.getParent();
		}
	}

	@Override
	public void onBackClick(View view) {
		goBack();
	}

	public void onCancelClick(View view) {
		goBack();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(logTag, "reload chapter list...");
		// Notifying the adapter on return redraws the expandable list, for example to show
		// summaries changed while another screen was open.
		if (CommonUtils.checkSdCard(this)) {

			if (expandableAdapter != null)
				expandableAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the code of the paper at the given position of the expandable list.
	 * 
	 * @param position
	 *            the position of the paper in the adapter
	 * @param code
	 *            the code to set
	 */
	public void setChapterName(int position, String code) {

		// Does nothing when no source has been opened yet or the item at that position is null.
		if (expandableAdapter != null) {
			ExamPaper paper = (ExamPaper) expandableAdapter.getItem(position);
			if (paper != null) {
				paper.setSummary(code);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) navigates. Returning true for every back
		// event, repeats included, keeps the default back handling from also closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			goBack();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
