/*
 * Lets the user browse a subject category tree, search it and pick a subject. onCreate gets the
 * ApiService, shows a loading dialog and binds the views; setupListeners then starts the load. The
 * load source is either the whole tree or one series, chosen by the classification_type resource.
 * Results arrive in handleMessage through a MessageHandler. currentCategory is the node whose
 * children are listed. Message code 1 redisplays a node, and onBackClick reuses it to climb to the
 * parent. Code 10 wraps search results in a synthetic node. openSubject stores the chosen
 * PracticeRecord in the session and opens UISubjectCenter.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.ApiService;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ChapterItem;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.CategoryAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;
import com.fenvatec.ksbao.util.TextCoder;

import java.util.LinkedList;
import java.util.List;

public class UISubjectCategory extends BaseActivity {
	
	// 当前科目
	BaseNode currentCategory;
	
	// 科目类别列表
	private ListView listView;
	
	// 搜索科目按钮
	private Button searchButton;
	
	// 刷新按钮
	private Button refreshButton;
	
	// 搜索科目输入框
	EditText keywordEdit;
	
	// 题库
	ApiService categoryService;
	
	// 异步加载进度框
	ProgressDialog progressDialog;
	
	// 消息处理
	Handler handler = new MessageHandler(this);
	
	// 首次加载标记
	private boolean firstLoad = true;
	
	/**
	 * Shown only when a search returns no subjects; hidden after a successful load and on a
	 * network error.
	 */
	private LinearLayout noSubjectsLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_subject_category);
		
		// 注入业务需要的对象：科目
		categoryService = (ApiService) getAppContext().getService(ApiService.class);

		// currentCategory is still null here, so the title shows the app name and the back button
		// is hidden.
		refreshTitle();

		// 实例化并显示进度对话框
		progressDialog = CommonUtils.showLoadingDialog(this, null);
	
		// Must run before setupListeners, which uses listView and starts the load whose result
		// fills these views.
		bindViews();
		setupListeners();
	}

	@Override
	protected void onResume() {	
		super.onResume();
		if (!CommonUtils.checkNetworkAvailable(this)) {	
		}
	}
	
	/**
	 * 绑定界面控件
	 */
	private void bindViews() {
		noSubjectsLayout = (LinearLayout) findViewById(R.id.no_subjects_layout);
		listView = (ListView) findViewById(R.id.subjectCatrgory_lvCatrgory);
		searchButton = (Button) findViewById(R.id.subjectCatrgory_btnSearch);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		keywordEdit = (EditText) findViewById(R.id.subjectCatrgory_etKeyword);
		
		refreshButton.setOnClickListener(new ShowProgressClickListener(this));
		searchButton.setOnClickListener(new KeywordSearchClickListener(this));
	}

	/**
	 * 获取科目数据
	 */
	public void loadCategories() {
		// A value of "1" loads the full category tree. A value of "2" loads the categories of the
		// series named by series_ename, with its code produced by TextCoder.encode. Any other
		// value sends no request.
		if (getString(R.string.classification_type).equals("1")) {
			categoryService.loadCategories(handler);
		} else if (getString(R.string.classification_type).equals("2")) {
			ChapterItem item = new ChapterItem();
			item.setSeriesName(getString(R.string.series_ename));
			item.setSeriesCode(TextCoder.encode(item.getSeriesName()));
			categoryService.loadSeriesCategories(item, handler);
		}
	}

	private void setupListeners() {
		// Loading starts before the list listeners are attached; the data arrives later through
		// handleMessage.
		loadCategories();
		listView.setOnItemClickListener(new SubjectItemClickListener(this));
		listView.setOnScrollListener(new SubjectListScrollListener(this));
	}

	/**
	 * 执行回调消息
	 */
	@Override
	public void handleMessage(Message msg) {
		// Code 1 shows a node's children (from a load or from Back). Code 10 shows search results.
		// Code -2 carries a text error and -4 a ResultCallback. Any other code only reaches the
		// dialog cancel below.
		switch (msg.what) {
		/** 科目树加载成功 */
		case 1:
			// 显示科目列表
			currentCategory = (BaseNode) msg.obj;
			// In type "1" mode only the first tree received goes through resolveCategory.
			// firstLoad stops later code 1 messages, such as those posted by onBackClick, from
			// being resolved again.
			if(getString(R.string.classification_type).equals("1") && firstLoad){
				currentCategory = categoryService.resolveCategory(currentCategory);
				firstLoad = false;
			}
			
			CategoryAdapter adapter = new CategoryAdapter(getAppContext(), currentCategory.getChildren());
			listView.setAdapter(adapter);
			// The node's rank is used as the list position to scroll to.
			listView.setSelection(currentCategory.getRank());
			
			refreshTitle();
			noSubjectsLayout.setVisibility(View.GONE);
			hideErrorAlerts();
			break;

		case 10:
			final List<BaseNode> resultItems = (List<BaseNode>) msg.obj;
			
			// 搜索到的科目，将其放置到一个节点下，这样点击时可以返回
			final BaseNode searchResultCategories = new BaseNode();
			searchResultCategories.setName("查找科目");
			searchResultCategories.setChildren(resultItems);
			// If the shown node's children list is a LinkedList, the results node takes that
			// node's parent, so Back skips the current node. Otherwise the results node's parent
			// is the current node, which is null before anything has loaded.
			if (currentCategory != null && currentCategory.getChildren() instanceof LinkedList){
				searchResultCategories.setParent(currentCategory.getParent());
			}else{
				searchResultCategories.setParent(currentCategory);
			}

			currentCategory = searchResultCategories;
			// The results list replaces the list even when it is empty.
			listView.setAdapter(new CategoryAdapter(getAppContext(), resultItems));

			refreshTitle();
			
			// For example, zero results show the empty list, the toast and the no-subjects layout,
			// while currentCategory still becomes the "查找科目" node.
			if(resultItems.size() > 0) {
				noSubjectsLayout.setVisibility(View.GONE);
			} else {
				CommonUtils.showToast(getAppContext(), "抱歉，没有查到您所要的数据！");
				noSubjectsLayout.setVisibility(View.VISIBLE);
			}

			hideErrorAlerts();
			break;
			
		case -2:
			CommonUtils.showToast(getAppContext(), (String) msg.obj);
			// Shown only if no category has been displayed yet.
			showNoDataAlert();
			break;

		case -4:
			((ResultCallback) msg.obj).showError(getAppContext());
			showNoNetworkAlert();
			break;

		default:
			break;
		}
		// 取消进度
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * 确认选择科目
	 */
	void confirmSelection(final PracticeRecord model) {
		// The dialog content is built in code: a prompt naming the subject and a "remember"
		// checkbox that starts checked.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(20, 8, 20, 8);
		TextView tvTip = new TextView(this);
		tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tvTip.setTextColor(Color.WHITE);
		tvTip.setText("您确定选择“" + model.getName() + "”吗？");

		final CheckBox checkBox = new CheckBox(this);
		checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		checkBox.setTextColor(Color.WHITE);
		checkBox.setChecked(true);
		checkBox.setText("记住选择");

		ll.addView(tvTip);
		ll.addView(checkBox);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择");
		builder.setView(ll);

		// The listener receives both the record and the checkbox, so it can read the checkbox
		// state when the button is pressed.
		builder.setPositiveButton(R.string.sure, new SubjectDeleteConfirmListener(this, model, checkBox));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * 选择科目，进入科目中心界面
	 */
	void openSubject(PracticeRecord model) {
		Intent intent = new Intent();
		intent.setClass(this, UISubjectCenter.class);
		intent.putExtra("subject", model);
		model.setAnswered(true);

		// 更新当前科目
		if (getAppContext().getSessionState() == null) {
			// Creates a session if none exists, so setSubjectInfo always has a target.
			getAppContext().setSessionState(new SessionState());
		}
		getAppContext().getSessionState().setSubjectInfo(model);

		startActivity(intent);
		// Closing this screen keeps it off the back stack once a subject is chosen.
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key release. Because super is skipped for that event, Activity's
		// default back handling does not run and onBackClick decides what happens.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP){
			this.onBackClick(null);
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 后退
	 */
	@Override
	public void onBackClick(View view) {
		// The "home" extra decides what Back does at the root: without it the user is asked
		// whether to exit, with it the screen simply closes.
		boolean returnHome = getIntent().getBooleanExtra("home", false);
		if (currentCategory != null) {
			// A node with a parent posts a code 1 message carrying the parent, so handleMessage
			// redisplays one level up. For example, from a child of the root, Back lists the
			// root's children again.
			if (currentCategory.getParent() == null && !returnHome) {
				CommonUtils.showExitDialog(UISubjectCategory.this);
			} else if (currentCategory.getParent() != null) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = currentCategory.getParent();
				handler.sendMessage(msg);
			} else {
				finish();
			}
		} else {
			if (!returnHome) {
				CommonUtils.showExitDialog(UISubjectCategory.this);
			} else {
				finish();
			}
		}
	}

	/**
	 * 刷新标题栏：有科目则显示科目，没有科目则显示应用名称
	 */
	private void refreshTitle() {
		TextView text = this.getTitleView();
		
		// A missing or empty name shows the app name at 26sp with the back button hidden;
		// otherwise the node name is shown at 18sp with the back button visible.
		if(currentCategory == null || currentCategory.getName() == null || currentCategory.getName().equals("")){
			text.setText(R.string.app_name);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			
			this.getBackView().setVisibility(View.INVISIBLE);
		} else {
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			
			text.setText("");
			text.append(currentCategory.getName());
			
			this.getBackView().setVisibility(View.VISIBLE);
		}
	}

	private void showNoNetworkAlert(){
		// The no-subjects layout is hidden even when a list is already shown.
		noSubjectsLayout.setVisibility(View.GONE);
		// The error layouts appear only before any category has been displayed.
		if (currentCategory == null)
			this.findViewById(R.id.errorAlert_linelyNoNetWork).setVisibility(View.VISIBLE);
	}
	
	private void showNoDataAlert(){
		if (currentCategory == null)
			this.findViewById(R.id.errorAlert_linelyNoData).setVisibility(View.VISIBLE);
	}
	
	private void hideErrorAlerts() {
		this.findViewById(R.id.errorAlert_linelyNoNetWork).setVisibility(View.GONE);
		this.findViewById(R.id.errorAlert_linelyNoData).setVisibility(View.GONE);
	}
}
