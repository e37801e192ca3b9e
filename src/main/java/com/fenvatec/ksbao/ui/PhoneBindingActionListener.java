package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

/**
 * Submit button handler chosen by the button label. "解除绑定" verifies the code and then unbinds,
 * "下一步" checks the number, and any other label verifies the code and submits the number.
 */
class PhoneBindingActionListener implements android.view.View.OnClickListener {

    final UIPhoneBinding binding;

    PhoneBindingActionListener(UIPhoneBinding uiphonebinding) {
        binding = uiphonebinding;
    }

    @Override
    public void onClick(View view) {
        if (!binding.phoneEdit.getText().toString().equals("") && (!binding.codeEdit.getText().toString().equals("") || binding.submitButton.getText().equals("下一步"))) {
            if (binding.submitButton.getText().equals("解除绑定")) {
                unbindPhone();
            } else if (binding.submitButton.getText().equals("下一步")) {
                sendBindCode();
            } else {
                binding.verifyService.checkVerificationCode(binding.codeEdit.getText().toString(), new PhoneVerifyHandler(this));
            }

        } else if (binding.phoneEdit.getText().toString().equals("")) {
            CommonUtils.showToast(binding.getAppContext(), "手机号不能为空");
        } else {
            CommonUtils.showToast(binding.getAppContext(), "验证码不能为空");
        }
    }

    /**
     * Expects an 11-character number; for example "12345678901" shows as "123****8901". A shorter
     * string throws StringIndexOutOfBoundsException.
     */
    private void showBoundPhone(String binding2) {
        binding.bindingHint.setVisibility(View.VISIBLE);
        // Masks the middle digits of the bound phone number
        binding.bindingHint.setText((new StringBuilder(String.valueOf(binding.email))).append("已绑定手机号").append(binding2.toString().substring(0, 3)).append("****").append(binding2.toString().substring(7, 11)).toString());
        binding.phoneEdit.setHint("请输入你要解除绑定的手机号码");
    }

    private void sendBindCode() {
        // With a number bound, the number entered is the one to unbind: the SMS code is sent and
        // the button becomes "解除绑定".
        if (!binding.getIntent().getStringExtra("binding").equals("未绑定")) {
            binding.verifyService.requestVerificationCode(binding.phoneEdit.getText().toString(), binding.handler);
            binding.submitButton.setText("解除绑定");
            return;
        }
        binding.verifyService.checkAvailability(binding.phoneEdit.getText().toString(), "tel", new PhoneCodeHandler(this));
    }

    /**
     * Called by PhoneCodeHandler for what == 200, where arg1 == 1 means the number passed the
     * check. Reads the "binding" and "Email" extras.
     */
    void handleSendCodeResult(Message message) {

        if (message.arg1 == 1) {
            binding.setHintStyle("", Color.BLACK, R.drawable.transparent, binding.phoneHint, binding.phoneEdit);
            binding.phoneHint.setVisibility(View.GONE);
            Intent intent = binding.getIntent();
            String s = intent.getStringExtra("binding");
            binding.email = intent.getStringExtra("Email");

            // "未绑定" means no number is bound yet. INVISIBLE hides the hint but keeps its layout
            // space.
            if (s.equals("未绑定")) {
                binding.bindingHint.setVisibility(View.INVISIBLE);
                binding.phoneEdit.setHint("请输入你要绑定的手机号码");
            } else {
                showBoundPhone(s);
            }
            // The number is free: the SMS code is sent, and the next tap checks it and binds.
            binding.verifyService.requestVerificationCode(binding.phoneEdit.getText().toString(), binding.handler);
            binding.submitButton.setText("绑定");
        } else {
            // The text of message.obj is shown as a red hint.
            binding.phoneHint.setVisibility(View.VISIBLE);
            binding.setHintStyle(message.obj.toString(), Color.RED, R.drawable.transparent, binding.phoneHint, binding.phoneEdit);
        }
    }

    private void unbindPhone() {
        binding.verifyService.checkVerificationCode(binding.codeEdit.getText().toString(), new PhoneUnbindHandler(this));
    }
}
