/*
 * Pull-to-refresh listener that asks for the page after pageIndex of the current question's notes;
 * NotesLoadMoreHandler adds the result and advances pageIndex.
 */
package com.fenvatec.ksbao.ui;

import com.fenvatec.ksbao.ui.widget.pull.PullToRefreshBase;

class NotesRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final UIEveryoneNotes notes;

    NotesRefreshListener(UIEveryoneNotes uieveryonenotes) {
        notes = uieveryonenotes;
    }

    @Override
    public void onRefresh() {
        notes.notesService.loadNotes(notes.question.getId(), 1 + notes.pageIndex, new NotesLoadMoreHandler(this));
    }
}
