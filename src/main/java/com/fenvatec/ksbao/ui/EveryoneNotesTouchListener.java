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
        // Any touch hides a visible reply panel (0 visible, 8 gone).
        if (notes.replyPanel != null && notes.replyPanel.getVisibility() == 0)
            notes.replyPanel.setVisibility(8);
        // False lets the touch continue to the view's normal handling.
        return false;
    }
}
