/*
 * Lists guide articles flattened from the topic tree, fetching an article's content before opening
 * it. Both requests report to the same handleMessage, so loading records which kind was started
 * last. On STATE_OK, it either shows the list or starts UIExamGuideContent with the saved id and
 * title. The retry button is shown only after a failed list load.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.TopicPresenter;
import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ExamGuideGroup;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试指南：文章列表
 */
public class UIExamGuideListView extends BaseActivity {

	private static final int LOAD_LIST = 0;
	private static final int LOAD_CONTENT = 1;

	TopicPresenter guideCache;

	private ListView guideList;

	private View retryView;

	/**
	 * Holds the kind of the latest request; each reply is read according to this value when it
	 * arrives.
	 */
	private int loading;

	private String loadingId, loadingTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_exam_guide_list);
		setTitle(getString(R.string.home_exam_guide));
		guideCache = (TopicPresenter) getAppContext().getService(TopicPresenter.class);
		guideList = (ListView) findViewById(R.id.lvExamGuide);
		retryView = findViewById(R.id.btnExamGuideRetry);
		retryView.setOnClickListener(new ExamGuideListRetryListener(this));
		// The argument is not read by loadList.
		loadList(null);
	}

	// 加载指南目录
	void loadList(Object arg) {
		// Retry is hidden before each attempt, so it reappears only if this attempt fails.
		retryView.setVisibility(View.GONE);
		loading = LOAD_LIST;
		guideCache.loadTopics(new MessageHandler(this));
	}

	// 先取得文章内容再打开
	void downloadContent(String id, String title) {
		loading = LOAD_CONTENT;
		loadingId = id;
		loadingTitle = title;
		// id must be a decimal long string; otherwise Long.valueOf throws NumberFormatException
		// before any request.
		guideCache.loadContent(Long.valueOf(id).longValue(), new MessageHandler(this));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseApiController.STATE_OK:
			if (loading == LOAD_LIST) {
				showList((ExamGuideGroup) msg.obj);
			} else {
				Intent intent = new Intent(this, UIExamGuideContent.class);
				// The id goes on as a String, and UIExamGuideContent parses it again to look up
				// the stored body.
				intent.putExtra("id", loadingId);
				intent.putExtra("title", loadingTitle);
				startActivity(intent);
			}
			break;
		// Code 10 only shows a toast and leaves the retry button as it was.
		case 10:
			CommonUtils.showToast(this, "暂无考试指南");
			break;
		case BaseApiController.STATE_EXCEPTION:
			((ResultCallback) msg.obj).showError(this);
			// Retry appears only for list failures; a failed content fetch leaves the current list
			// usable.
			retryView.setVisibility(loading == LOAD_LIST ? View.VISIBLE : View.GONE);
			break;
		default:
			retryView.setVisibility(loading == LOAD_LIST ? View.VISIBLE : View.GONE);
			break;
		}
	}

	// 列出目录中的文章（没有下级的条目）
	private void showList(ExamGuideGroup root) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		addArticles(root, data);
		guideList.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_1,
				new String[] { "title" }, new int[] { android.R.id.text1 }));
		guideList.setOnItemClickListener(new ExamGuideListItemClickListener(this, data));
	}

	/**
	 * Depth-first walk: a child with content becomes an item with "id" and "title", and a child
	 * without content is searched recursively. For example, root with A (no content, children A1
	 * and A2) and B gives A1, A2, B. Every child must be an ExamGuideGroup for the cast.
	 */
	private void addArticles(ExamGuideGroup group, List<Map<String, Object>> data) {
		for (BaseNode node : group.getChildren()) {
			ExamGuideGroup child = (ExamGuideGroup) node;
			if (child.hasContent()) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("id", child.getInfoId());
				item.put("title", child.getName());
				data.add(item);
			} else {
				addArticles(child, data);
			}
		}
	}
}
