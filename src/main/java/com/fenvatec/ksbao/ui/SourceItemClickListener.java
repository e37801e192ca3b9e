/*
 * On a source tap, asks the category screen to open that source's chapters and flips its view
 * flipper forward. It also raises level by one, keeping level in step with the flipper page.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中来源后翻到它的章节列表
 */
class SourceItemClickListener implements AdapterView.OnItemClickListener {
	final UIChapterCategory category;

	SourceItemClickListener(UIChapterCategory category) {
		this.category = category;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		category.openSource(position);
		category.flipper.showNext();
		// goBack steps the level down again
		category.level++;
	}
}
