/*
 * Text watcher for the phone registration screen with all three callbacks empty, so registering it
 * changes nothing when text is edited.
 */
package com.fenvatec.ksbao.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterPhoneTextWatcher implements TextWatcher {
    private final UIRegisterPhone phone;

    RegisterPhoneTextWatcher(UIRegisterPhone phone) {
        this.phone = phone;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
