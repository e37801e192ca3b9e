/*
 * Submit logic for pass registration in two steps chosen by the button label: on 下一步 it checks the
 * pass field and sends an email code, otherwise it checks both password fields before registering.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;

class RegisterPassNextStepListener implements View.OnClickListener {
    private final UIRegisterPass pass;

    RegisterPassNextStepListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onClick(View view) {
        if (pass.submitButton.getText().equals("下一步")) {
            if (("" + pass.passEdit.getText()).equals("")) {
                CommonUtils.showToast(pass.getAppContext(), "通行证不能为空");
            } else if (pass.errorMessage == null || pass.errorMessage.equals("")) {
                pass.sendEmailCode();
            } else {
                CommonUtils.showToast(pass.getAppContext(), pass.errorMessage);
            }
        } else if (("" + pass.passwordEdit.getText()).equals("")) {
            CommonUtils.showToast(pass.getAppContext(), "请输入密码");
        } else if (pass.cachedText != "") {
            CommonUtils.showToast(pass.getAppContext(), pass.cachedText);
        } else if (("" + pass.confirmEdit.getText()).equals("")) {
            CommonUtils.showToast(pass.getAppContext(), "请再次输入密码");
        } else if (pass.cachedHint != "") {
            CommonUtils.showToast(pass.getAppContext(), pass.cachedHint);
        } else {
            // The same checkEmailResult value used for validation is passed on to pick the
            // registration type.
            int k = pass.checkEmailResult("" + pass.passEdit.getText());
            pass.registerByType(k);
        }
    }
}
