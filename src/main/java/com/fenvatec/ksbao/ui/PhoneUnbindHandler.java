/*
 * Handles the reply to the code check made before unbinding. On STATE_OK the screen's checkPhone
 * runs. STATE_EXCEPTION shows the ResultCallback's error, and other states toast message.obj.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class PhoneUnbindHandler extends Handler {
    final PhoneBindingActionListener bindingListener;

    PhoneUnbindHandler(PhoneBindingActionListener phonebindinglistener) {
        bindingListener = phonebindinglistener;
    }

    @Override
    public void handleMessage(Message message) {
        // Only the success branch moves on; failures leave the screen as it is for another
        // attempt.
        if (message.what == BaseApiController.STATE_OK) {
            bindingListener.binding.checkPhone();
        } else if (message.what == BaseApiController.STATE_EXCEPTION)
            ((ResultCallback) message.obj).showError(bindingListener.binding.getAppContext());
        else
            CommonUtils.showToast(bindingListener.binding.getAppContext(), (String) message.obj);

    }
}
