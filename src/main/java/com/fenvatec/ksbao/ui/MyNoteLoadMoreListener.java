/*
 * Pull-to-refresh listener that requests the page after pageIndex. pageIndex only advances when
 * MyNoteLoadMoreHandler accepts new notes, so a failed load retries the same page.
 */
package com.fenvatec.ksbao.ui;

import com.fenvatec.ksbao.ui.widget.pull.PullToRefreshBase;

class MyNoteLoadMoreListener implements PullToRefreshBase.OnRefreshListener {

    final UIMyAllNote note;

    MyNoteLoadMoreListener(UIMyAllNote note) {
        this.note = note;
    }

    // 加载下一页笔记
    @Override
    public void onRefresh() {
        note.noteService.loadNotes(note.pageIndex+1, new MyNoteLoadMoreHandler(this));
    }
}
