/*
 * Shows one subject's wrong or favorite questions one page of PAGE_SIZE at a time. onCreate reads
 * the title, subject id, kind and question count from the intent, derives the page count, and
 * loads the current page through the static loadPage. loadPage chooses the PracticeModel call by
 * redoKind and is shared with UIWrongRedoRemoveTest. handleMessage stores the page as paper, sets
 * its type and name, and binds a TestBrowseAdapter. From here, questions open in UITestPager for
 * exercise or browsing; refreshPage reloads a given page, and goBack reloads an open
 * UIMyCollection when dataChanged or deleted is set.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.TestBrowseAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

/**
 * 错题（或收藏）列表：一个科目的试题分页显示，每页 20 题
 * redoKind：0 章节，1 曲线，2 频率，33 我的收藏
 */
public class UIWrongRedoTestList extends BaseActivity {

	/**
	 * Used both for the page count and by TestBrowseAdapter, so changing it changes both at once.
	 */
	static final int PAGE_SIZE = 20;

	// Web 服务
	PracticeModel wrongRedoService;

	String title;
	String sbjId;
	int redoKind;
	// 当前页，从 1 开始
	int thisPageNum = 1;
	int pageCount;
	Button pageNumButton;
	// 当前页的试题
	ExamPaper paper;
	boolean dataChanged;
	boolean deleted;
	ProgressDialog progressDialog;

	private ListView listView;
	private Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showTitleBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_wrong_redo_test_list);
		wrongRedoService = (PracticeModel) getAppContext().getService(PracticeModel.class);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		sbjId = intent.getStringExtra("sbjId");
		redoKind = intent.getIntExtra("redoKind", 0);
		// testNum arrives as a string. pageCount is computed only here, so later removals do not
		// change it.
		pageCount = CommonUtils.calcPageCount(intent.getStringExtra("testNum"), PAGE_SIZE);

		WrongRedoTestListClick click = new WrongRedoTestListClick(this);
		TextView titleText = (TextView) findViewById(R.id.allTitleTwoBtn_tvTitle);
		titleText.setText(title);
		titleText.setOnClickListener(click);
		findViewById(R.id.allTitleTwoBtn_btnBatchRemov).setOnClickListener(click);
		findViewById(R.id.allTitleTwoBtn_btnBack).setOnClickListener(click);
		findViewById(R.id.testList_btnPrePage).setOnClickListener(click);
		findViewById(R.id.testList_btnDoThisPage).setOnClickListener(click);
		findViewById(R.id.testList_btnNextPage).setOnClickListener(click);
		pageNumButton = (Button) findViewById(R.id.testList_btnPageNum);
		pageNumButton.setOnClickListener(click);
		// The label reads "page/count页", for example "1/3页".
		pageNumButton.setText(thisPageNum + "/" + pageCount + "页");

		listView = (ListView) findViewById(R.id.testList_listView);
		listView.setOnItemClickListener(new WrongRedoTestItemClick(this));
		listView.setOnCreateContextMenuListener(new TestListContextMenuListener(this));

		progressDialog = CommonUtils.showLoadingDataDialog(this, null);
		loadTests();
	}

	// 加载第 thisPageNum 页
	void loadTests() {
		progressDialog.show();
		loadPage(wrongRedoService, redoKind, sbjId, thisPageNum, handler);
	}

	// 按 redoKind 加载 sbjId 的第 page 页，批量移除界面也用它
	static void loadPage(PracticeModel service, int redoKind, String sbjId, int page, Handler handler) {
		// Kinds 1 and 2 and the favorites request code each have their own call. Kind 0 and any
		// unknown kind fall to loadRecordsByType, and loadPageUrl takes the subject id before the
		// page.
		switch (redoKind) {
		case 1:
			service.loadWrongByType(page, sbjId, handler);
			break;
		case 2:
			service.loadFavoritesByType(page, sbjId, handler);
			break;
		case UIMyCollection.REQUEST_CODE:
			service.loadPageUrl(sbjId, page, handler);
			break;
		default:
			service.loadRecordsByType(page, sbjId, handler);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			paper = (ExamPaper) msg.obj;
			// 收藏和错题的试卷类型不同，做完后试卷界面据此刷新本列表
			paper.setPaperType(redoKind == UIMyCollection.REQUEST_CODE ? TestType.FavTest.getCode()
					: TestType.ErrTest.getCode());
			paper.setName(title);
			listView.setAdapter(new TestBrowseAdapter(paper, this, thisPageNum, PAGE_SIZE));
		} else if (msg.what == BaseApiController.STATE_EMPTY) {
			paper = null;
			listView.setAdapter(null);
			CommonUtils.showToast(getAppContext(), "没有题目");
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) msg.obj).showError(getAppContext());
		} else {
			CommonUtils.showToast(getAppContext(), (String) msg.obj);
		}
		// The dialog closes after every outcome, not only after success.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// 跳页对话框
	void showPageDialog() {
		View view = getLayoutInflater().inflate(R.layout.item_look_for_page,
				(ViewGroup) findViewById(R.id.dialog));
		EditText input = (EditText) view.findViewById(R.id.DialogEditTextNumber);
		new AlertDialog.Builder(this).setTitle("快速翻页").setView(view)
				.setPositiveButton("确定", new PageJumpConfirmListener2(this, input))
				.setNegativeButton("取消", new PageJumpCancelListener(this)).create().show();
	}

	// 从第 position 题开始重做本页
	void startRedo(int position) {
		// paper is null before the first successful load or after an empty result.
		if (paper == null) {
			return;
		}
		Intent intent = new Intent(this, UITestPager.class);
		intent.putExtra("examPaper", paper);
		intent.putExtra("index", position);
		intent.putExtra("title", title);
		// Exercise mode opens the questions for answering, while the context menu's detail item
		// uses Browse.
		intent.putExtra("examMode", ExamMode.Exercise);
		intent.putExtra("thisPageNum", thisPageNum);
		startActivity(intent);
	}

	// 试卷界面关闭后刷新第 page 页
	public void refreshPage(int page) {
		// The page number and label are updated before the load, so the label shows the requested
		// page even if that load fails.
		thisPageNum = page;
		pageNumButton.setText(thisPageNum + "/" + pageCount + "页");
		loadTests();
	}

	// 返回；收藏有变化时刷新收藏列表（错题的三个列表在 onResume 中刷新）
	void goBack() {
		if (dataChanged || deleted) {
			UIMyCollection collection = (UIMyCollection) ServiceLocator.getInstance()
					.getActivity(UIMyCollection.class);
			// The collection screen is null when it is not registered with ServiceLocator; in that
			// case the list just closes.
			if (collection != null) {
				collection.reload();
			}
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The row position is used directly as the question index within the current page, so the
		// third row is paper's question 2.
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		Question question = paper.getQuestions().get(position);
		switch (item.getItemId()) {
		// Item 0 opens the details and item 1 asks to remove the question; any other id does
		// nothing here.
		case 0:
			// 显示详情：浏览模式打开该题
			Intent intent = new Intent(this, UITestPager.class);
			intent.putExtra("examPaper", paper);
			intent.putExtra("index", position);
			intent.putExtra("title", title);
			intent.putExtra("examMode", ExamMode.Browse);
			startActivity(intent);
			break;
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示");
			// A favorite is confirmed by its row position, and a wrong question by its test id.
			if (redoKind == UIMyCollection.REQUEST_CODE) {
				builder.setMessage("确定取消收藏该题吗？")
						.setPositiveButton("确定", new FavoriteCancelConfirmClick(this, position))
						.setNegativeButton("取消", new DialogDismissClick(this));
			} else {
				builder.setMessage("确定移除该题吗？")
						.setPositiveButton("确定", new WrongRedoDeleteListener(this, question.getTestId()))
						.setNegativeButton("取消", new WrongRedoDismissListener(this));
			}
			builder.create().show();
			break;
		}
		// The superclass result is returned in every case, including after item 0 or 1 is handled.
		return super.onContextItemSelected(item);
	}
}
