/*
 * Click listener whose only action is to call loadCaptcha on the phone binding screen.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PhoneBindingSubmitListener implements View.OnClickListener {
    private final UIPhoneBinding binding;

    PhoneBindingSubmitListener(UIPhoneBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        binding.loadCaptcha();
    }
}
