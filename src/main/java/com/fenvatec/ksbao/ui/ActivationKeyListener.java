/*
 * Watches key events on a view and sets UIActivation.skipFormat to 1 whenever the delete key code
 * arrives; other keys leave the flag untouched.
 */
package com.fenvatec.ksbao.ui;

import android.view.KeyEvent;
import android.view.View;

class ActivationKeyListener implements View.OnKeyListener {
    private final UIActivation activation;

    ActivationKeyListener(UIActivation activation) {
        this.activation = activation;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // 是删除的keyevent事件 标记为1
            activation.skipFormat = 1;
        }
        // Returning false leaves the event unconsumed, so the view still performs the deletion
        // itself.
        return false;
    }
}
