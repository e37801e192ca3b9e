/*
 * Text watcher for the phone field that resets the hint once the field is emptied; only
 * onTextChanged does any work.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

class PhoneBindingTextWatcher implements TextWatcher {
    private final UIPhoneBinding binding;

    PhoneBindingTextWatcher(UIPhoneBinding binding) {
        this.binding = binding;
    }

    /**
     * Reads phoneEdit directly rather than s; when it is empty the hint text is cleared, drawn
     * black with a transparent icon, and hidden, while non-empty text leaves the hint untouched.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (binding.phoneEdit.getText().toString().equals("")) {
            binding.setHintStyle("", Color.BLACK, R.drawable.transparent, binding.phoneHint, binding.phoneEdit);
            binding.phoneHint.setVisibility(View.GONE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
