/*
 * Hides the add-note button and shows the note editor panel (8 is View.GONE, 0 is View.VISIBLE).
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final UILibraryTestPager pager;

    ShowPanelClickListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        this.pager.addNoteButton.setVisibility(8);
        this.pager.editorNoteLayout.setVisibility(0);
    }
}
