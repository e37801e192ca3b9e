/*
 * Checks the login form before a login starts: both fields must be non-blank and free of spaces,
 * and only then is the activity's login method called with the clicked view.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.StringUtils;

class LoginSubmitListener implements View.OnClickListener {
    final UILogin login;

    LoginSubmitListener(UILogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        String username = this.login.usernameEdit.getText().toString();
        String password = this.login.passwordEdit.getText().toString();
        // Blank checks come first, so an empty name is reported before any password rule; the
        // first rule that fails shows its toast and stops.
        if (StringUtils.isBlank(username)) {
            CommonUtils.showToast(this.login.getAppContext(), "请输入通行证");
            return;
        }
        if (StringUtils.isBlank(password)) {
            CommonUtils.showToast(this.login.getAppContext(), "请输入密码");
            return;
        }
        // Only the plain space character is rejected, e.g. "a b" fails while a name containing a
        // tab passes this check.
        if (username.contains(" ")) {
            CommonUtils.showToast(this.login.getAppContext(), "用户名不可以有空格");
        } else if (password.contains(" ")) {
            CommonUtils.showToast(this.login.getAppContext(), "密码不可以有空格");
        } else {
            this.login.onLoginClick(v);
        }
    }
}
