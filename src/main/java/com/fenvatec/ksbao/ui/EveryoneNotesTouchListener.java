/*
 * Touch listener that hides the notes screen's reply panel when the watched view is touched while
 * the panel is visible.
 */
package com.fenvatec.ksbao.ui;

import android.view.MotionEvent;
import android.view.View;

class EveryoneNotesTouchListener implements android.view.View.OnTouchListener {
    final UIEveryoneNotes notes;

    EveryoneNotesTouchListener(UIEveryoneNotes uieveryonenotes) {
        notes = uieveryonenotes;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Any touch hides a visible reply panel.
        if (notes.replyPanel != null && notes.replyPanel.getVisibility() == View.VISIBLE)
            notes.replyPanel.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the view still handles the touch as it
        // normally would.
        return false;
    }
}
