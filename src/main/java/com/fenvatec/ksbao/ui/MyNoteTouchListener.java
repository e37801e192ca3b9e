/*
 * Touch listener that hides the reply frame of UIMyAllNote on any touch; returning false lets the
 * touched view still handle the event.
 */
package com.fenvatec.ksbao.ui;

import android.view.MotionEvent;
import android.view.View;

class MyNoteTouchListener implements View.OnTouchListener {

    final UIMyAllNote note;

    MyNoteTouchListener(UIMyAllNote note) {
        this.note = note;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        note.replyFrame.setVisibility(View.GONE);
        return false;
    }
}
