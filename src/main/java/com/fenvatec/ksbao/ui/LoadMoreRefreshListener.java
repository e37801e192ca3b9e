/*
 * Starts a load-more request when the notes list is pulled, asking for the page after pageIndex.
 * Since pageIndex rises only in LoadMoreHandler, a failed load asks for the same page again.
 */
package com.fenvatec.ksbao.ui;

import com.fenvatec.ksbao.ui.widget.pull.PullToRefreshBase;

class LoadMoreRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final UIMyNotes notes;

	LoadMoreRefreshListener(UIMyNotes notes) {
		this.notes = notes;
	}

	@Override
	public void onRefresh() {
		// 刷新加载数据
		notes.noteService.loadNotes(notes.topic.getId(), notes.pageIndex + 1, new LoadMoreHandler(this));
	}

}
