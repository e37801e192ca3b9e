/*
 * On every edit of the watched field, it clears the password field and asks the login screen to
 * recheck the username, so a password typed for one name does not stay for another.
 */
package com.fenvatec.ksbao.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {
    final UILogin login;

    LoginTextWatcher(UILogin login) {
        this.login = login;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.login.passwordEdit.setText("");
        this.login.checkUsername();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
