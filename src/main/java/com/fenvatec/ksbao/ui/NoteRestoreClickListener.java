/*
 * Opens the note editor filled with the note text now shown and hides the read-only note panel (8
 * is View.GONE, 0 is View.VISIBLE).
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class NoteRestoreClickListener implements View.OnClickListener {
    final UILibraryTestPager pager;

    NoteRestoreClickListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        this.pager.noteEditText.setText(this.pager.noteView.getText().toString());
        this.pager.editorLayout.setVisibility(8);
        this.pager.editorNoteLayout.setVisibility(0);
    }
}
