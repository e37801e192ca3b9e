/*
 * Closes the phone binding screen once the submitted profile comes back STATE_OK. STATE_EXCEPTION
 * shows the ResultCallback's error, and any other state toasts message.obj, leaving the screen
 * open in both cases.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class PhoneBindingFinishHandler extends Handler {
    final UIPhoneBinding binding;

    PhoneBindingFinishHandler(UIPhoneBinding uiphonebinding) {
        binding = uiphonebinding;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == BaseApiController.STATE_OK)
            binding.finish();
        else if (message.what == BaseApiController.STATE_EXCEPTION)
            ((ResultCallback) message.obj).showError(binding.getAppContext());
        else
            CommonUtils.showToast(binding.getAppContext(), (String) message.obj);
    }
}
