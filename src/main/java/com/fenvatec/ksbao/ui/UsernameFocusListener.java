/*
 * Hides the username icon whenever the username field lacks focus, checking the field itself
 * rather than the callback's arguments.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class UsernameFocusListener implements View.OnFocusChangeListener {
    final UILogin login;

    UsernameFocusListener(UILogin login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!this.login.usernameEdit.hasFocus()) {
            this.login.nameIcon.setVisibility(View.GONE);
        }
    }
}
