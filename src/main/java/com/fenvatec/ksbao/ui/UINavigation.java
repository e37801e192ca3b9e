/*
 * Lets the user walk a tree of chapter categories and start practice on a chosen section. onCreate
 * fetches the PracticeModel service and builds the list only when the storage check passes; the
 * test list request then goes out with a NavDataHandler. showCategory moves down one level in one
 * of three ways: into children already present, into children the service fills from the node, or,
 * for a node with no children data, into loading that section's detail. The back key climbs
 * through parent links and restores the title saved as each level's path.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ListView;

import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.MenuNode;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.NavigationListAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 开始选择
 */
public class UINavigation extends BaseActivity {
	private static final String TAG = UINavigation.class.getName();

	private PracticeModel chapterService;

	ListView chapterListView; // 章节 列表

	MenuNode currentCategory;

	ProgressDialog progressDialog; // 读条

	@Override
	protected void onRestart() {
		super.onRestart();
		if (!CommonUtils.checkSdCard(this)) { // 检测用户的 内存和手机内存卡
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_chapter_category);
		this.chapterService = (PracticeModel) this.getAppContext().getService(PracticeModel.class);
		// 用户内存信息
		if (CommonUtils.checkSdCard(this)) {
			// When the storage check fails, no listeners are attached and nothing is requested, so
			// the list stays empty.
			this.initViews(); // 手机默认显示画面
		}
	}

	private void initViews() {
		this.backButton.setOnClickListener(new NavBackClickListener(this));
		this.chapterListView = (ListView) this.findViewById(R.id.chapterCategory_listView);
		this.chapterListView.setOnItemClickListener(new NavItemClickListener(this));
		this.chapterService.loadTestList(new NavDataHandler(this));
	}

	void startTest(ExamPaper section) {
		// The incoming intent is reused, so its extras (examMode, testKind, redirectTo) travel on
		// to the next screen. testKind is -1 and examMode Exercise when absent, as from the home
		// tile.
		Intent intent = this.getIntent();
		ExamMode mode = (ExamMode) this.getIntent().getSerializableExtra("examMode");
		section.setQuestionSet(mode != null ? mode : ExamMode.Exercise);
		section.setPaperType(this.getIntent().getIntExtra("testKind", -1));
		Class<?> clazz = (Class<?>) this.getIntent().getSerializableExtra("redirectTo");
		if (clazz != null) {
			intent.setClass(this, clazz);
		} else {
			intent.setClass(this, UITestPager.class);
		}
		intent.putExtra("title", titleView.getText());
		// The chosen paper is stored in the app context before the next screen starts.
		this.getAppContext().setCurrentPaper(section);
		this.startActivity(intent);
	}

	public void parseCategories(MenuNode category, JSONArray array) {
		try {
			// Every field is read as a string. A JSONException ends the loop, and the nodes
			// already added to category stay there.
			for (int i = 0; i < array.length(); i++) {
				MenuNode node = new MenuNode();
				node.setParent(category);
				node.setName(array.getJSONObject(i).getString("Name"));
				node.setTestNum(array.getJSONObject(i).getString("TestNum"));
				node.setTotal(array.getJSONObject(i).getString("Total"));
				node.setId(array.getJSONObject(i).getString("ID"));
				node.setName(array.getJSONObject(i).getString("Name"));
				category.getChildren().add(node);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void showCategory(MenuNode category, int index) {
		// Captured before the title changes, so the third branch can store it as the new level's
		// path for the back key.
		String parentPath = titleView.getText().toString();
		if (category.getChildren().size() > 0) { // if has sub categories
			this.currentCategory = category;
			titleView.setText(category.getName());
			NavigationListAdapter adapter = new NavigationListAdapter(this, this.currentCategory);
			this.chapterListView.setAdapter(adapter);
		} else if (new StringBuilder(String.valueOf(category.getChildsJson())).toString().equals("null")
				|| new StringBuilder(String.valueOf(category.getChildsJson())).toString().equals("")) {
			// Reached when childsJson is null or empty. String.valueOf turns null into "null", so
			// both a null value and the literal text "null" lead here, and the node is opened as a
			// section.
			ExamPaper section = new ExamPaper();
			// The category id must be numeric, because Integer.parseInt throws otherwise.
			section.setId(Integer.parseInt(category.getId()));
			section.setName(category.getName());
			section.setName(category.getName());
			this.progressDialog = CommonUtils.showLoadingDialog(this, null);
			this.chapterService.loadSectionDetail(section, new TrialCheckHandler(this));
		} else { // if could show sub categories
			// The service fills the node's children, and the node's path is set to the previous
			// title so the back key can restore it.
			this.currentCategory = this.chapterService.fillChapterChildren(category);
			this.currentCategory.setPath(parentPath);
			NavigationListAdapter adapter = new NavigationListAdapter(this, this.currentCategory);
			this.chapterListView.setAdapter(adapter);
			titleView.setText(category.getName());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 监听返回事件
			// A null currentCategory or a root node closes the screen. Otherwise the title reverts
			// to the stored path and the list shows the parent's children.
			if (this.currentCategory != null) {
				if (this.currentCategory.getParent() == null) {
					this.finish();
				} else {
					titleView.setText(this.currentCategory.getPath());
					this.currentCategory = this.currentCategory.getParent();
					NavigationListAdapter adapter = new NavigationListAdapter(this, this.currentCategory);
					this.chapterListView.setAdapter(adapter);
				}
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler handler = new MessageHandler(this);
}
