/*
 * Rechecks the phone number field whenever it gains or loses focus: an empty field clears and
 * hides the hint, and a status of 0 from phoneStatusCode shows a red warning.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

class PhoneBindingPhoneFocusListener implements View.OnFocusChangeListener {
    private final UIPhoneBinding binding;

    PhoneBindingPhoneFocusListener(UIPhoneBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The status is computed before the empty check, so phoneStatusCode is also called with
        // empty text.
        int i = binding.phoneStatusCode("" + binding.phoneEdit.getText());
        if (binding.phoneEdit.getText().toString().equals("")) {
            binding.setHintStyle("", Color.BLACK, R.drawable.transparent, binding.phoneHint, binding.phoneEdit);
            binding.phoneHint.setVisibility(View.GONE);
        } else if (i == 0) {
            binding.setHintStyle("请使用正确的手机号", Color.RED, R.drawable.transparent, binding.phoneHint, binding.phoneEdit);
            binding.phoneHint.setVisibility(View.VISIBLE);
        }
    }
}
