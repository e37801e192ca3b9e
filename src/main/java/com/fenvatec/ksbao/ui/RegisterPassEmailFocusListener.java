/*
 * On each focus change of passEdit it revalidates the text with checkEmailResult and shows the
 * clear icon only while passEdit has focus.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

class RegisterPassEmailFocusListener implements View.OnFocusChangeListener {
    private final UIRegisterPass pass;

    RegisterPassEmailFocusListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A result of 0 shows the red email warning and other results keep the current tip; the
        // empty check comes first, so empty text never gets the warning.
        int i = pass.checkEmailResult("" + pass.passEdit.getText());
        if (pass.passEdit.getText().toString().equals("")) {
            pass.showTip("", Color.BLACK, R.drawable.transparent, pass.passLabel, pass.passEdit);
        } else if (i == 0) {
            pass.showTip("请输入正确的邮箱地址", Color.RED, R.drawable.transparent, pass.passLabel, pass.passEdit);
        }

        // The clear icon follows passEdit's own focus state, not the hasFocus argument.
        if (pass.passEdit.hasFocus()) {
            pass.clearPassIcon.setVisibility(View.VISIBLE);
        } else {
            pass.clearPassIcon.setVisibility(View.GONE);
        }
    }
}
