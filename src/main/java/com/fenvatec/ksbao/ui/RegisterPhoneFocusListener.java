/*
 * Focus listener for the phone registration screen whose callback is empty, so attaching it
 * changes nothing.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class RegisterPhoneFocusListener implements View.OnFocusChangeListener {
    private final UIRegisterPhone phone;

    RegisterPhoneFocusListener(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }
}
