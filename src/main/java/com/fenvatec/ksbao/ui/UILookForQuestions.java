/*
 * Keyword search over questions, shown in pages of twenty. loadCurrentPage sends the stored
 * keyword and currentPage to PracticeModel.loadPagedList together with a MessageHandler.
 * handleMessage then either fills the list, the title and the page label, or switches to the empty
 * view. Search, paging, jump-to-page and list clicks are handled by separate listener classes that
 * each receive this activity; the fields they can reach, such as keyword, currentPage, pageCount
 * and selectedPosition, are package-visible. onContextItemSelected favourites the question at
 * selectedPosition in the loaded paper.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.TestBrowseAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

/*******************************************************************************
 * 搜索试题
 ******************************************************************************/
public class UILookForQuestions extends BaseActivity {
	// 关键字编辑
	EditText keywordEdit;
	ProgressDialog progressDialog;
	PracticeModel questionService;
	// 加载试卷
	ExamPaper currentPaper;
	private ListView resultList;
	private LinearLayout bottomBar;
	private Button searchButton;
	private TextView noDataView;
	// 页码显示
	private Button deleteButton;
	// 前一页
	private Button prevPageButton;
	// 后一页
	private Button nextPageButton;
	private Button practiceButton;
	// 总页数
	int pageCount;
	// 当前加载的页
	int currentPage = 1;
	// 长按选中的项
	int selectedPosition;
	// 关键字
	String keyword;
	Handler messageHandler = new MessageHandler(this);
	View.OnClickListener buttonClickListener = new QuestionsPagerClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_look_for_questions);
		questionService = (PracticeModel) getAppContext().getService(PracticeModel.class);
		setTitleText("查找试题");
		initViews();
	}

	@Override
	public void handleMessage(Message msg) {
		// On success, arg1 is read as the total hit count and obj as the ExamPaper loaded for the
		// current page.
		if (msg.what == BaseApiController.STATE_OK) {
			showResultList();
			setTitleText("\"" + keyword + "\"已查到" + msg.arg1 + "题");
			// 计算页数
			int last = msg.arg1 % 20;
			pageCount = msg.arg1 / 20;
			if (last != 0) {
				pageCount++;
			}
			// This button carries the page label, for example 1/3页 for page 1 of 3.
			deleteButton.setText(currentPage + "/" + pageCount + "页");
			currentPaper = (ExamPaper) msg.obj;
			TestBrowseAdapter adapter = new TestBrowseAdapter(currentPaper,
					this, 0, 20);
			resultList.setAdapter(adapter);

		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) msg.obj).showError(getAppContext());
		}
		// 关键字没找到
		else if (msg.what == BaseApiController.STATE_FAILED) {
			showEmptyView();
			CommonUtils.showToast(getAppContext(), "亲，我已经很努力地找了还是没有找到相关结果！");
		}
		// 关闭转轮
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	private void initViews() {
		keywordEdit = (EditText) this.findViewById(R.id.searchQuestions_etKeyword);
		searchButton = (Button) this.findViewById(R.id.button1);
		noDataView = (TextView) this.findViewById(R.id.searchQuestions_tvNoData);
		resultList = (ListView) this.findViewById(R.id.search_listView);
		bottomBar = (LinearLayout) this.findViewById(R.id.tail);
		deleteButton = (Button) this.findViewById(R.id.fav_btnDelete);
		prevPageButton = (Button) this.findViewById(R.id.fav_btnPrePage);
		nextPageButton = (Button) this.findViewById(R.id.fav_btnNextPage);
		practiceButton = (Button) this.findViewById(R.id.fav_btnPractice);

		deleteButton.setOnClickListener(buttonClickListener);
		prevPageButton.setOnClickListener(buttonClickListener);
		nextPageButton.setOnClickListener(buttonClickListener);
		practiceButton.setOnClickListener(buttonClickListener);
		bindSearchButton();

		// 列表
		resultList.setOnItemClickListener(new QuestionsItemClickListener(this));
		// 长按列表
		resultList.setOnCreateContextMenuListener(new QuestionsContextMenuListener(this));
	}

	public void bindSearchButton() {
		searchButton.setOnClickListener(new QuestionsSearchClickListener(this));
	}

	/**
	 * Replaces progressDialog with a new wait dialog that names the page, then requests page
	 * currentPage for the stored keyword, passing an empty first argument. keyword and currentPage
	 * must be set before this is called.
	 */
	public void loadCurrentPage() {
		progressDialog = CommonUtils.showWaitDialog(this, "正在读取第"
				+ currentPage + "页数据", null);
		questionService.loadPagedList("", keyword, currentPage,
				messageHandler);
	}

	/**
	 * Builds the jump-to-page dialog. GoToPageDialogListener is given the number EditText for the
	 * confirm button, and cancelling goes to DismissDialogListener2.
	 */
	final void showPageJumpDialog() {
		LayoutInflater factory = this.getLayoutInflater();
		final View textEntryView = factory.inflate(R.layout.item_look_for_page, (ViewGroup) this
				.findViewById(R.id.dialog));
		final EditText edit = (EditText) textEntryView
				.findViewById(R.id.DialogEditTextNumber);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(textEntryView);
		builder.setTitle("快速翻页");
		builder.setPositiveButton("确定", new GoToPageDialogListener(this, edit));
		builder.setNegativeButton("取消", new DismissDialogListener2(this));
		builder.create().show();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only menu item id 0 does anything: it sets the question at selectedPosition to favourite
		// state 3 locally and tells the service to favourite its test id. selectedPosition must be
		// a valid index into the current paper's question list.
		if (item.getItemId() == 0) {
			// 收藏
			Question temp = currentPaper.getQuestions().get(selectedPosition);
			temp.setFavState(3);
			questionService.setFavorite(true, currentPaper.getQuestions()
					.get(selectedPosition).getTestId());
		}
		return super.onContextItemSelected(item);
	}

	// 有数据
	private void showResultList() {
		bottomBar.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
	}

	// 无数据
	private void showEmptyView() {
		bottomBar.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	private void setTitleText(String title) {
		// 标题
		TextView tvTitle = getTitleView();
		tvTitle.setText("");
		tvTitle.append(title);
	}
}
