/*
 * Shows the password field's clear icon only while passwordEdit holds focus, hiding it otherwise.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class RegisterPassPasswordFocusListener implements View.OnFocusChangeListener {
    private final UIRegisterPass pass;

    RegisterPassPasswordFocusListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // The view argument is ignored; passwordEdit is queried directly.
        if (pass.passwordEdit.hasFocus()) {
            pass.clearPasswordIcon.setVisibility(View.VISIBLE);
        } else {
            pass.clearPasswordIcon.setVisibility(View.GONE);
        }
    }
}
