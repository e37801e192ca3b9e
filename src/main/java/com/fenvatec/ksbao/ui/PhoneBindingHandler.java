/*
 * Handles the reply to the phone binding request: STATE_OK closes the binding screen,
 * STATE_EXCEPTION hands display to the ResultCallback in msg.obj, and any other code shows msg.obj
 * as a toast.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class PhoneBindingHandler extends Handler {
    private final UIPhoneBinding binding;

    PhoneBindingHandler(UIPhoneBinding binding) {
        this.binding = binding;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BaseApiController.STATE_OK) {
            binding.finish();
            return;
        }
        // For this code msg.obj must be a ResultCallback, not a String.
        if (msg.what == BaseApiController.STATE_EXCEPTION) {
            ((ResultCallback) msg.obj).showError(binding.getAppContext());
            return;
        }
        // Fallback for every remaining code; msg.obj is cast to String, so senders of other codes
        // must put text there.
        CommonUtils.showToast(binding.getAppContext(), (String) msg.obj);
    }
}
