/*
 * Keeps at most one group of the category's expandable list open: each expansion collapses every
 * other group index, so only groupPosition stays expanded.
 */
package com.fenvatec.ksbao.ui;

import android.widget.ExpandableListView;

/**
 * 展开一个章节时收起其他章节
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final UIChapterCategory category;

	GroupExpandListener(UIChapterCategory category) {
		this.category = category;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < category.expandableAdapter.getGroupCount(); i++) {
			if (i != groupPosition) {
				category.expandableListView.collapseGroup(i);
			}
		}
	}
}
