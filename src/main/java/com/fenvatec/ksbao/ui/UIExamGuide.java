/*
 * Shows the exam guide as a two-level expandable tree. onCreate wires the group and child click
 * listeners and asks TopicPresenter for the topics. On STATE_OK, handleMessage replaces guideTree
 * with the loaded ExamGuideGroup and sets a fresh GuideTreeAdapter built from its children.
 * STATE_EXCEPTION shows the error through ResultCallback, and other codes are ignored.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.TopicPresenter;
import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ExamGuideGroup;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.ChapterExpandableAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

/**
 * 考试指南目录树：一级分类与其下级
 */
public class UIExamGuide extends BaseActivity {

	/**
	 * Starts as an empty group, so the field is never null before the load returns.
	 */
	ExamGuideGroup guideTree = new ExamGuideGroup();

	private ExpandableListView guideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_exam_guide);
		setTitle(getString(R.string.home_exam_guide));
		guideView = (ExpandableListView) findViewById(R.id.elvExamGuide);
		guideView.setOnGroupClickListener(new ExamGuideGroupClickListener(this));
		guideView.setOnChildClickListener(new ExamGuideChildClickListener(this));
		TopicPresenter presenter = (TopicPresenter) getAppContext().getService(TopicPresenter.class);
		presenter.loadTopics(new MessageHandler(this));
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			guideTree = (ExamGuideGroup) msg.obj;
			// A new adapter is needed each time, because GuideTreeAdapter takes guideTree's
			// children only once, in its constructor.
			guideView.setAdapter(new GuideTreeAdapter());
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) msg.obj).showError(this);
		}
	}

	/**
	 * 目录树的适配器；子项是一个 TextView，点击监听从中读取标题
	 */
	final class GuideTreeAdapter extends ChapterExpandableAdapter {

		GuideTreeAdapter() {
			super(UIExamGuide.this, guideTree.getChildren());
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Each call builds a fresh TextView and ignores convertView. The 64 px left padding
			// indents children under their group.
			TextView view = new TextView(UIExamGuide.this);
			view.setPadding(64, 16, 16, 16);
			view.setText(((BaseNode) getChild(groupPosition, childPosition)).getName());
			return view;
		}
	}
}
