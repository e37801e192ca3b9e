/*
 * Shows the confirm field's clear icon only while the confirm field holds focus, hiding it
 * otherwise.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class RegisterPassConfirmFocusListener implements View.OnFocusChangeListener {
    private final UIRegisterPass pass;

    RegisterPassConfirmFocusListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Queries confirmEdit directly and ignores the view argument.
        if (pass.confirmEdit.hasFocus()) {
            pass.clearConfirmIcon.setVisibility(View.VISIBLE);
        } else {
            pass.clearConfirmIcon.setVisibility(View.GONE);
        }
    }
}
