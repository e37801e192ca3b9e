/*
 * Drives the phone registration submit button through its steps. While the label is 下一步,
 * phoneLayout's visibility picks the step: shown, it checks the captcha and phone number and asks
 * userService whether the number is available; gone, it checks the received code and sends it for
 * verification. Once the label changes, clicks validate the passwords and register with type 2.
 * Replies come back through RegisterPhoneSendHandler and RegisterPhoneCodeHandler, which reach the
 * activity through this listener's phone field.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;

class RegisterPhoneClickListener implements View.OnClickListener {
    /**
     * Left package-visible so the reply handlers can reach the activity through it.
     */
    final UIRegisterPhone phone;

    RegisterPhoneClickListener(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        if (phone.submitButton.getText().toString().equals("下一步") && phone.phoneLayout.getVisibility() == View.VISIBLE) {
            checkPhoneVerifyCode();
        } else if (phone.submitButton.getText().toString().equals("下一步") && phone.phoneLayout.getVisibility() == View.GONE) {
            checkVerifyCode();
        } else if (phone.passwordEdit.getText().length() < 6) {
            phone.showAlert("密码和英文混合的密码长度至少6个字符");
        } else if (phone.passwordEdit.getText().length() > 20) {
            phone.showAlert("密码和英文混合的密码长度最长不超过20个字符");
        } else if (("" + phone.passwordEdit.getText()).equals("")) {
            CommonUtils.showToast(phone.getAppContext(), "请输入密码");
        } else if (phone.passwordError != "") {
            CommonUtils.showToast(phone.getAppContext(), phone.passwordError);
        } else if (("" + phone.confirmEdit.getText()).equals("")) {
            CommonUtils.showToast(phone.getAppContext(), "请再次输入密码");
        } else if (phone.confirmError != "") {
            CommonUtils.showToast(phone.getAppContext(), phone.confirmError);
        } else {
            submitRegistration();
        }
    }

    /**
     * Registers with type 2, whereas RegisterPassNextStepListener passes its checkEmailResult
     * value.
     */
    private void submitRegistration() {
        phone.registerByType(2);
    }

    /**
     * Second-step check of the received code: empty text or up to 5 characters is rejected with
     * focus moved back to the field; for example 12345 fails and 123456 is sent on.
     */
    private void checkVerifyCode() {
        if (phone.verificationCodeEdit.getText().toString().equals("")) {
            phone.focusEditText(phone.verificationCodeEdit);
            phone.showAlert("请输入验证码");
        } else if (phone.verificationCodeEdit.getText().toString().length() <= 5) {
            phone.focusEditText(phone.verificationCodeEdit);
            phone.showAlert("验证码输入错误");
        } else if (phone.verificationCodeEdit.getText().toString() != null
                && !phone.verificationCodeEdit.getText().toString().equals("")) {
            verifyCode();
        }
    }

    /**
     * First-step check: the captcha must be non-empty with no spaces, and the phone number must
     * pass validatePhone before the availability request is sent.
     */
    private void checkPhoneVerifyCode() {
        if (phone.verificationEdit.getText().toString().equals("")) {
            phone.focusEditText(phone.verificationEdit);
            phone.showAlert("请输入验证码");
        } else if (phone.verificationEdit.getText().length() != UIRegisterPhone.removeSpaces("" + phone.verificationEdit.getText()).length()) {
            phone.focusEditText(phone.verificationEdit);
            phone.showAlert("验证码输入错误");
        } else if (phone.phoneEdit.getText().toString() != "") {
            if (phone.validatePhone(phone.phoneEdit.getText().toString())) {
                sendPhoneVerifyCode();
            } else {
                phone.focusEditText(phone.phoneEdit);
                phone.showAlert("请使用正确的手机号");
            }
        } else if (phone.verificationEdit.getText().toString().equals("")) {
            phone.focusEditText(phone.verificationEdit);
            phone.showAlert("验证码不能为空");
        } else {
            phone.focusEditText(phone.verificationEdit);
            phone.showAlert("输入验证码有误，请重新输入");
        }
    }

    /**
     * The reply arrives on RegisterPhoneCodeHandler, which on STATE_OK reveals the password step.
     */
    private void verifyCode() {
        phone.userService.checkVerificationCode(
                phone.verificationCodeEdit.getText().toString(),
                new RegisterPhoneCodeHandler(this));
    }

    /**
     * The dialog is stored on the activity so RegisterPhoneSendHandler can dismiss it when the
     * reply arrives; the number is sent as text together with the type string tel.
     */
    private void sendPhoneVerifyCode() {
       phone.progressDialog = CommonUtils.showSubmittingDialog(phone, null);
       phone.userService.checkAvailability(phone.phoneEdit.getText()
                + "", "tel", new RegisterPhoneSendHandler(this));
    }
}
