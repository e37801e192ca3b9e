/*
 * Handles a tap in UIChapterExe's chapter list. An ExamPaper child opens a loading dialog and
 * starts an asynchronous section-detail load, whose result arrives on exe.handler. Any other node
 * is passed by position to exe.loadChapters.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.CommonUtils;

/**
 * 试卷通过章节服务加载，结果送到 exe.handler；其他节点打开下一级章节
 */
class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	final UIChapterExe exe;

	ChapterItemClickListener(UIChapterExe exe) {
		this.exe = exe;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
		// Position i indexes currentChapter's children directly, so the list must show exactly
		// those children in the same order.
		BaseNode node = exe.currentChapter.getChildren().get(i);
		if (node instanceof ExamPaper) {
			exe.progressDialog = CommonUtils.showLoadingDialog(exe, null);
			exe.chapterService.loadSectionDetail((ExamPaper) node, exe.handler);
		} else {
			exe.loadChapters(i);
		}
	}
}
