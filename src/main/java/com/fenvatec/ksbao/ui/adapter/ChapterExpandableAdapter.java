/*
 * Expandable chapter list: each group is a chapter BaseNode and each child is one of its children,
 * shown with name and summary. Group and child lookups index the chapters list directly.
 * getItem(position) instead walks the children of every group as one flat sequence.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ExamPaper;

import java.util.List;

/**
 * 章节分类适配器：组为章节，子项为章节下的试卷
 */
public class ChapterExpandableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<BaseNode> chapters;

	public ChapterExpandableAdapter(Context context, List<BaseNode> chapters) {
		this.chapters = chapters;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 按位置取试卷，位置按展开后的顺序数遍所有组的子项；不是试卷或越界时返回 null
	 */
	public Object getItem(int position) {
		// Positions run over every group's children, whether or not the group is expanded. For
		// chapters with 3 and 4 children, position 5 passes the first chapter (5−3=2) and returns
		// the second chapter's child 2; position 7 or more returns null.
		for (BaseNode chapter : chapters) {
			if (position < chapter.getChildren().size()) {
				BaseNode node = chapter.getChildren().get(position);
				// A child that is not an ExamPaper returns null at once; the search does not move
				// on to the next node.
				return node instanceof ExamPaper ? node : null;
			}
			position -= chapter.getChildren().size();
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		return chapters.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return chapters.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chapters.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return chapters.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they repeat across groups, which matches
		// hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(chapters.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		BaseNode node = chapters.get(groupPosition).getChildren().get(childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(node.getName());
		// 做过的试卷显示练习结果摘要
		((TextView) convertView.findViewById(android.R.id.text2)).setText(node.getSummary());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, including nodes that are not ExamPaper.
		return true;
	}
}
