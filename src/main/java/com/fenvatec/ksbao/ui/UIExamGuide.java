package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.TopicPresenter;
import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ExamGuideGroup;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

/**
 * 考试指南目录树：一级分类与其下级
 */
public class UIExamGuide extends BaseActivity {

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
		if (msg.what == 1) {
			guideTree = (ExamGuideGroup) msg.obj;
			guideView.setAdapter(new GuideTreeAdapter());
		} else if (msg.what == -4) {
			((ResultCallback) msg.obj).handle(this);
		}
	}

	final class GuideTreeAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return guideTree.getChildren().size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return getGroup(groupPosition).getChildren().size();
		}

		@Override
		public BaseNode getGroup(int groupPosition) {
			return guideTree.getChildren().get(groupPosition);
		}

		@Override
		public BaseNode getChild(int groupPosition, int childPosition) {
			return getGroup(groupPosition).getChildren().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			return nodeView(getGroup(groupPosition), 32);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			return nodeView(getChild(groupPosition, childPosition), 64);
		}

		private TextView nodeView(BaseNode node, int indent) {
			TextView view = new TextView(UIExamGuide.this);
			view.setPadding(indent, 16, 16, 16);
			view.setText(node.getName());
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
