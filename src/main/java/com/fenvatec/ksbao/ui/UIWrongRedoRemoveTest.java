/*
 * Batch-removal screen for one page of wrong-answer or favorite questions. onCreate reads the
 * kind, page number and subject id from the intent and loads that page through
 * UIWrongRedoTestList.loadPage. handleMessage rebuilds the checkbox list on every result and
 * resets the selection. executeRemoveTest asks for confirmation, and executeRemoveTestCopy sends
 * the removal to the favorites or wrong-question service call depending on redoKind. goBack makes
 * an open UIWrongRedoTestList reload the same page when dataChanged is set.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.AnswerCheckBoxAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

/**
 * 批量移除：勾选当前页的试题后一次移除（错题或收藏）
 */
public class UIWrongRedoRemoveTest extends BaseActivity {

	// Web 服务
	PracticeModel wrongRedoService;

	int redoKind;
	int thisPageNum;
	String sbjId;
	ExamPaper paper;
	int selectedCount;
	boolean allSelected;
	boolean dataChanged;
	Button removeButton;
	Button selectAllButton;
	ProgressDialog progressDialog;

	private ListView listView;
	private AnswerCheckBoxAdapter adapter;
	private Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showTitleBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_wrong_redo_remove_test);
		wrongRedoService = (PracticeModel) getAppContext().getService(PracticeModel.class);

		Intent intent = getIntent();
		redoKind = intent.getIntExtra("redoKind", 0);
		// Pages are one-based, as on the list screen, so a missing extra means the first page.
		thisPageNum = intent.getIntExtra("thisPageNum", 1);
		sbjId = intent.getStringExtra("sbjId");

		WrongRedoRemoveClick click = new WrongRedoRemoveClick(this);
		selectAllButton = (Button) findViewById(R.id.allTitleTwoBtn_btnBatchRemov);
		selectAllButton.setOnClickListener(click);
		findViewById(R.id.allTitleTwoBtn_btnBack).setOnClickListener(click);
		removeButton = (Button) findViewById(R.id.removeTest_btnRemove);
		removeButton.setOnClickListener(click);
		listView = (ListView) findViewById(R.id.removeTest_listView);

		// The dialog is created once here and shown again by every reload.
		progressDialog = CommonUtils.showLoadingDataDialog(this, null);
		reloadTests();
	}

	// 重新加载当前页
	void reloadTests() {
		progressDialog.show();
		UIWrongRedoTestList.loadPage(wrongRedoService, redoKind, sbjId, thisPageNum, handler);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			paper = (ExamPaper) msg.obj;
		} else {
			// Any failure leaves an empty ExamPaper rather than null, so the adapter and item
			// listener below are rebuilt on every outcome.
			paper = new ExamPaper();
			if (msg.what == BaseApiController.STATE_EXCEPTION) {
				((ResultCallback) msg.obj).showError(getAppContext());
			} else if (msg.obj instanceof String) {
				CommonUtils.showToast(getAppContext(), (String) msg.obj);
			}
		}
		adapter = new AnswerCheckBoxAdapter(paper, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RemoveTestItemClick(this, paper));
		// Each load starts with nothing selected, so the counter, the flag and both labels return
		// to their start values, with the remove button reading "移除(0)".
		selectedCount = 0;
		allSelected = false;
		selectAllButton.setText("全选");
		removeButton.setText("移除(0)");
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// 全选或全不选；移除按钮读取的勾选状态一起改
	void setAllChecked(boolean checked) {
		adapter.setAllChecked(checked);
		// The states are keyed by question index from 0 to size−1; with 3 questions, keys 0, 1 and
		// 2 are set.
		for (int i = 0; i < paper.getQuestions().size(); i++) {
			AnswerCheckBoxAdapter.getCheckedStates().put(i, checked);
		}
	}

	// 确认后移除 ids（逗号分隔的试题编号）
	void executeRemoveTest(String ids) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定移除选中的试题吗？")
				.setPositiveButton("确定", new RemoveConfirmClick(this, ids))
				.setNegativeButton("取消", new DialogCancelClick(this)).create().show();
	}

	void executeRemoveTestCopy(String ids) {
		// A redoKind equal to UIMyCollection.REQUEST_CODE marks the favorites list; every other
		// kind goes to removeWrongRedoTest.
		if (redoKind == UIMyCollection.REQUEST_CODE) {
			wrongRedoService.loadRemoteResource(ids, new RemoveTestHandler(this));
		} else {
			wrongRedoService.removeWrongRedoTest(ids, new RemoveTestHandler(this));
		}
	}

	// 返回；移除过试题时刷新试题列表
	void goBack() {
		// The list screen is null when ServiceLocator has no UIWrongRedoTestList registered; in
		// that case only this screen closes.
		if (dataChanged) {
			UIWrongRedoTestList list = (UIWrongRedoTestList) ServiceLocator.getInstance()
					.getActivity(UIWrongRedoTestList.class);
			if (list != null) {
				list.dataChanged = true;
				// Setting the flag before refreshing also makes the list's own goBack reload an
				// open UIMyCollection later.
				list.refreshPage(thisPageNum);
			}
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}
}
