/*
 * Click handler that hides the add-note button and shows the note editing panel in its place.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PagerShowListListener implements View.OnClickListener {

    final UITestPager pager;

    PagerShowListListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View arg0) {
        pager.addNoteButton.setVisibility(View.GONE);
        pager.editorNoteLayout.setVisibility(View.VISIBLE);
    }
}
