/*
 * Copies the displayed note text back into the note edit field, then hides editorLayout and shows
 * editorNoteLayout.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class NoteCancelClickListener2 implements View.OnClickListener {

    final UITestPager pager;

    NoteCancelClickListener2(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        // Any unsaved typing in the edit field is overwritten by the shown note.
        pager.noteEditText.setText(pager.noteText.getText().toString());
        pager.editorLayout.setVisibility(View.GONE);
        pager.editorNoteLayout.setVisibility(View.VISIBLE);
    }
}
