/*
 * Maps a clicked child row back to the current chapter's node tree. For an ExamPaper, it shows a
 * loading dialog and asks the chapter service to load the paper, which reports back to the
 * screen's handler.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.CommonUtils;

/**
 * 点击章节下的试卷：加载试题，结果送到 category.handler
 */
class ChapterChildClickListener implements ExpandableListView.OnChildClickListener {
	final UIChapterCategory category;

	ChapterChildClickListener(UIChapterCategory category) {
		this.category = category;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		BaseNode node = category.currentChapter.getChildren().get(groupPosition).getChildren().get(childPosition);
		if (node instanceof ExamPaper) {
			category.progressDialog = CommonUtils.showLoadingDialog(category, null);
			category.chapterService.loadSectionDetail((ExamPaper) node, category.handler);
		}
		// The click is consumed even when the node is not a paper.
		return true;
	}
}
