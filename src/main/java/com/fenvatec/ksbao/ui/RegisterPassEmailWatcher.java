/*
 * Text watcher for passEdit: onTextChanged only clears the tip when the field becomes empty, while
 * afterTextChanged repeats the focus listener's validation after every edit.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.ksbao.siliuji.R;

class RegisterPassEmailWatcher implements TextWatcher {
    private final UIRegisterPass pass;

    RegisterPassEmailWatcher(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (pass.passEdit.getText().toString().equals("")) {
            pass.showTip("", Color.BLACK, R.drawable.transparent, pass.passLabel, pass.passEdit);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A checkEmailResult of 0 produces the red warning; any other value makes no showTip call,
        // so nothing in this method clears a warning once the address becomes valid.
        int i = pass.checkEmailResult("" + pass.passEdit.getText());
        if (pass.passEdit.getText().toString().equals("")) {
            pass.showTip("", Color.BLACK, R.drawable.transparent, pass.passLabel, pass.passEdit);
        } else if (i == 0) {
            pass.showTip("请输入正确的邮箱地址", Color.RED, R.drawable.transparent, pass.passLabel, pass.passEdit);
        }
    }
}
