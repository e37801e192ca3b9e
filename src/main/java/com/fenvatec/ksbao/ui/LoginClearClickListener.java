/*
 * Click handler for the login screen's clear icons; it picks the field to empty from the clicked
 * view's id, so one instance can serve both the name and password icons.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

class LoginClearClickListener implements View.OnClickListener {
    final UILogin login;

    LoginClearClickListener(UILogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivName:
                this.login.usernameEdit.setText("");
                return;
            case R.id.ivPassWord:
                this.login.passwordEdit.setText("");
                return;
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }
}
