/*
 * Hides the password icon whenever the password field lacks focus; it checks the field itself
 * rather than the callback's arguments.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final UILogin login;

    PasswordFocusListener(UILogin login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!this.login.passwordEdit.hasFocus()) {
            this.login.passwordIcon.setVisibility(View.GONE);
        }
    }
}
