/*
 * Compares the confirm field with the password field on every edit and stores the mismatch message
 * in cachedHint, which RegisterPassNextStepListener checks before it registers.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.ksbao.siliuji.R;

class RegisterPassConfirmWatcher implements TextWatcher {
    private final UIRegisterPass pass;

    RegisterPassConfirmWatcher(UIRegisterPass pass) {
        this.pass = pass;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty confirm text clears both cachedHint and the tip. Example: password abc123 with
        // confirm abc12 gives the red mismatch; typing the final 3 switches to the can_regeist
        // icon and an empty cachedHint.
        if (pass.confirmEdit.length() == 0) {
            pass.cachedHint = "";
            pass.showTip("", Color.BLACK, R.drawable.transparent, pass.confirmLabel, pass.confirmEdit);
        } else if (("" + pass.passwordEdit.getText()).equals("" + pass.confirmEdit.getText())) {
            pass.cachedHint = "";
            pass.showTip("", Color.BLACK, R.drawable.can_regeist, pass.confirmLabel, pass.confirmEdit);
        } else {
            pass.cachedHint = "两次输入的密码不一致";
            pass.showTip("两次输入的密码不一致", Color.RED, R.drawable.transparent, pass.confirmLabel, pass.confirmEdit);
        }
    }
}
