/*
 * Text watcher that calls the activation screen's formatCodeInput on every text change; the before
 * and after callbacks are empty, so only onTextChanged reacts to typing.
 */
package com.fenvatec.ksbao.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ActivationTextWatcher implements TextWatcher {
    final UIActivation activation;

    ActivationTextWatcher(UIActivation uiactivation) {
        activation = uiactivation;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        activation.formatCodeInput();
    }
}
