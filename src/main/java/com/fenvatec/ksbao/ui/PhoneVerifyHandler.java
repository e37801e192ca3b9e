/*
 * Handles the reply to the code check made before binding. On STATE_OK it rewrites
 * binding.profile, loaded earlier by PhoneBindInfoHandler, and hands it to submitPhone. Other
 * states show the callback error or a toast and submit nothing.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class PhoneVerifyHandler extends Handler {
    final PhoneBindingActionListener bindingListener;

    PhoneVerifyHandler(PhoneBindingActionListener phonebindinglistener) {
        bindingListener = phonebindinglistener;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == BaseApiController.STATE_OK) {
            // Nickname and e-mail are cleared to null and the entered number goes into phone
            // before submitPhone sends the profile.
            bindingListener.binding.profile.setNickName(null);
            bindingListener.binding.profile.setEmail(null);
            // The phone number is read from phoneEdit when the reply arrives, so editing the field
            // after the code was checked changes the number sent.
            bindingListener.binding.profile.setPhone(bindingListener.binding.phoneEdit.getText().toString());
            bindingListener.binding.submitPhone();
        } else if (message.what == BaseApiController.STATE_EXCEPTION)
            ((ResultCallback) message.obj).showError(bindingListener.binding.getAppContext());
        else
            CommonUtils.showToast(bindingListener.binding.getAppContext(), (String) message.obj);
    }
}
