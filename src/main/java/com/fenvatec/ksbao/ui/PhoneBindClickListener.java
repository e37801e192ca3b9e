/*
 * Handles the phone button on the binding screen. While bindingHint is visible, it only compares
 * the input with the "binding" extra and styles the hint. Otherwise a non-empty number that passes
 * isValidPhone is checked for availability as a "tel" account, and the reply goes to
 * PhoneBindCodeHandler.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.fenvatec.ksbao.siliuji.R;

class PhoneBindClickListener implements android.view.View.OnClickListener {
    final UIPhoneBinding binding;

    PhoneBindClickListener(UIPhoneBinding uiphonebinding) {
        binding = uiphonebinding;
    }

    @Override
    public void onClick(View view) {
        String s = binding.getIntent().getStringExtra("binding");
        // While the bound-number hint shows, the input must equal the "binding" extra or a red hint
        // appears.
        if (binding.bindingHint.getVisibility() == View.VISIBLE) {
            // A match clears the hint text to black on a transparent background and hides it; a
            // mismatch shows it in red.
            if (binding.phoneEdit.getText().toString().equals(s)) {
                binding.setHintStyle("", Color.BLACK, R.drawable.transparent, binding.phoneHint, binding.phoneEdit);
                binding.phoneHint.setVisibility(View.GONE);
            } else {
                binding.phoneHint.setVisibility(View.VISIBLE);
                binding.setHintStyle("请使用正确的手机号", Color.RED, R.drawable.transparent, binding.phoneHint, binding.phoneEdit);
            }

        } else if (!binding.phoneEdit.getText().toString().equals("")) {
            if (binding.isValidPhone(binding.phoneEdit.getText().toString())) {
                requestVerifyCode();
            } else {
                Toast.makeText(binding.getApplicationContext(), "手机号输入错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(binding.getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only checkAvailability is called here, with the type "tel"; PhoneBindCodeHandler then shows
     * the result on phoneHint.
     */
    private void requestVerifyCode() {
        Handler handler = new PhoneBindCodeHandler(this);
        binding.verifyService.checkAvailability(binding.phoneEdit.getText().toString(), "tel", handler);

    }
}
