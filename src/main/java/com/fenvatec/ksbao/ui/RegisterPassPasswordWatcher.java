/*
 * Validates the password on every edit and then rechecks the confirm field, storing messages in
 * cachedText and cachedHint, which RegisterPassNextStepListener reads and refuses to register
 * while either holds text.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.ksbao.siliuji.R;

class RegisterPassPasswordWatcher implements TextWatcher {
    private final UIRegisterPass pass;

    RegisterPassPasswordWatcher(UIRegisterPass pass) {
        this.pass = pass;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (pass.passwordEdit.length() == 0) {
            pass.cachedHint = "";
            pass.showTip("", Color.BLACK, R.drawable.transparent, pass.passwordLabel, pass.passwordEdit);
        } else if (pass.passwordEdit.getText().length() != UIRegisterPass.removeSpaces("" + pass.passwordEdit.getText()).length()) {
            pass.cachedText = "密码中不能有空格";
            pass.showTip("密码中不能有空格", Color.RED, R.drawable.transparent, pass.passwordLabel, pass.passwordEdit);
        } else if (pass.passwordEdit.length() > 0 && pass.passwordEdit.length() < 6) {
            pass.cachedText = "请输入6-16位数字、字母或常用符号，字母区分大小写";
            pass.showTip("请输入6-16位数字、字母或常用符号，字母区分大小写", Color.RED, R.drawable.transparent, pass.passwordLabel, pass.passwordEdit);
        } else if (pass.passwordEdit.length() > 20) {
            pass.cachedText = "请输入6-16位数字、字母或常用符号，字母区分大小写";
            pass.showTip("请输入6-16位数字、字母或常用符号，字母区分大小写", Color.RED, R.drawable.transparent, pass.passwordLabel, pass.passwordEdit);
        } else {
            pass.cachedText = "";
            pass.showTip("", Color.BLACK, R.drawable.can_regeist, pass.passwordLabel, pass.passwordEdit);
        }

        // The confirm field is rechecked here because editing the password can make an existing
        // confirmation match or stop matching; confirm abc123 matches only while the password is
        // also abc123.
        if (pass.confirmEdit.length() == 0) {
            pass.cachedHint = "";
            pass.showTip("", Color.BLACK, R.drawable.transparent, pass.confirmLabel, pass.confirmEdit);
        } else if (("" + pass.passwordEdit.getText()).equals("" + pass.confirmEdit.getText())) {
            pass.cachedHint = "";
            pass.showTip("", Color.BLACK, R.drawable.can_regeist, pass.confirmLabel, pass.confirmEdit);
        } else {
            pass.cachedHint = "两次输入的密码不一致，请重新输入";
            pass.showTip("两次输入的密码不一致，请重新输入", Color.RED, R.drawable.transparent, pass.confirmLabel, pass.confirmEdit);
        }
    }
}
