/*
 * Lets the user walk down a chapter tree one level at a time in a single list and start an
 * exercise on a chosen paper. currentChapter holds the node whose children are listed:
 * loadChapters moves it down, goUp moves it back, and both collapse levels that have a single
 * child. A paper arriving in handleMessage is either held behind the trial dialog or passed to
 * startExercise. startExercise always marks the paper as an exercise and starts the next screen
 * with this activity's own intent.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.ui.adapter.ChapterListAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIChapterExe extends BaseActivity {

	/**
	 * Node whose children fill the list; null until loadChapters runs in onCreate.
	 */
	BaseNode currentChapter;
	PracticeModel chapterService;
	ProgressDialog progressDialog;
	Handler handler = new MessageHandler(this);

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case BaseApiController.STATE_ERROR:
			CommonUtils.showToast(getAppContext(), msg.obj.toString());
			break;
		case BaseApiController.STATE_OK:
			ExamPaper exam = (ExamPaper) msg.obj;
			// The trial dialog shows only when the user is not VIP, switchCount is below 3, the
			// subject is not free and the session reports isEnabled(). If any of these fails, the
			// exercise starts at once.
			if (!getAppContext().getSessionState().getSubjectInfo().isVip()
					&& SessionState.switchCount < 3
					&& !CommonUtils.isFreeSubject() && getAppContext().getSessionState().isEnabled()) {

				CommonUtils.showTrialDialog(this,
						new ChapterExeTrialPayListener(this, exam));
			} else {
				startExercise(exam);
			}
			break;
		case -200:
			System.out.println("获取失败，State: 200");
			break;
		case BaseApiController.STATE_EXCEPTION:
			((ResultCallback) msg.obj).showError(getAppContext());
			break;
		default:
			break;
		}

		// Dismissed after every message, whatever its code.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_chapter_category);

		chapterService = (PracticeModel) getAppContext().getService(PracticeModel.class);
		if (CommonUtils.checkSdCard(this)) {
			listView = (ListView) findViewById(R.id.chapterCategory_listView);
			listView
					.setOnItemClickListener(new ChapterItemClickListener(this));
			// An index of -1 loads the tree root rather than a child.
			loadChapters(-1);
		}
	}

	private ListView listView;

	/**
	 * Static entry that forwards to loadChapters.
	 */
	static void access$4100(UIChapterExe exe, int index) {
		exe.loadChapters(index);
	}

	void loadChapters(int parentNodeIndex) {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// A non-negative index is taken as a position among the current node's children.
		if (parentNodeIndex >= 0) {
			currentChapter = currentChapter.getChildren().get(parentNodeIndex);

			// A picked node whose only child has children of its own is skipped. For example, if
			// chapter A has one child B holding five sections, the list shows B's five sections
			// and the title becomes B's name.
			if (currentChapter.getChildren().size() == 1
					&& currentChapter.getChildren().get(0).getChildren().size() > 0)
				currentChapter = currentChapter.getChildren().get(0);
			if (currentChapter.getChildren().size() == 0) {
			}
		} else {
			// The root's name is overwritten so the title shows the fixed label rather than the
			// tree's own name.
			currentChapter = chapterService.getChapterTree();
			currentChapter.setName("章节练习");
		}
		this.setTitle(currentChapter.getName());

		for (BaseNode node : currentChapter.getChildren()) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", node.getName());
			list.add(map);
		}

		// The adapter is built from the node itself, so its rows are that node's children.
		ChapterListAdapter adapter = new ChapterListAdapter(this, currentChapter);
		listView.setAdapter(adapter);
	}

	private void goUp() {
		// Reverses the skip in loadChapters: when the parent has exactly one child and is not the
		// root, it was passed over on the way down, so the climb goes one level higher.
		currentChapter = currentChapter.getParent();
		if (currentChapter.getChildren().size() == 1 && currentChapter.getParent() != null) {
			currentChapter = currentChapter.getParent();
		}
		this.setTitle(currentChapter.getName());

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (BaseNode node : currentChapter.getChildren()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", node.getName());
			list.add(map);
		}

		ChapterListAdapter adapter = new ChapterListAdapter(this, currentChapter);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (!CommonUtils.checkSdCard(this)) {
		}
	}

	@Override
	public void onBackClick(View view) {
		// At the root, back closes the screen; below it, back climbs one level.
		if (currentChapter.getParent() != null) {

			goUp();
		} else {

			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press navigates, and every back event is consumed so the system does
		// not also finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackClick(null);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Static entry that forwards to startExercise.
	 */
	static void access$4200(UIChapterExe exe, ExamPaper paper) {
		exe.startExercise(paper);
	}

	void startExercise(ExamPaper exam) {

		Intent intent = this.getIntent();
		ExamMode messageExamMode = (ExamMode) this.getIntent()
				.getSerializableExtra("examMode");

		// The question set is fixed to Exercise here, whatever examMode the caller passed.
		exam.setQuestionSet(ExamMode.Exercise);

		exam.setPaperType(this.getIntent().getIntExtra("testKind", -1));

		// A caller-supplied redirectTo overrides UITestPager; the reused intent keeps all incoming
		// extras.
		Class<Activity> redirectClazz = (Class<Activity>) getIntent()
				.getSerializableExtra("redirectTo");
		if (redirectClazz != null) {
			intent.setClass(UIChapterExe.this, redirectClazz);
		} else {
			intent.setClass(UIChapterExe.this, UITestPager.class);
		}

		// The current title text goes to the next screen as the "title" extra.
		intent.putExtra("title", titleView.getText());

		getAppContext().setCurrentPaper(exam);
		this.startActivity(intent);
	}
}
