package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;

/**
 * Forwards what == 200 to handleSendCodeResult. Every other code, including -4 and -2, casts
 * message.obj to ResultCallback and shows its error.
 */
class PhoneCodeHandler extends Handler {
    final PhoneBindingActionListener bindingListener;

    PhoneCodeHandler(PhoneBindingActionListener phonebindinglistener) {
        bindingListener = phonebindinglistener;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 200)
            bindingListener.handleSendCodeResult(message);
        else if (message.what == -4)
            ((ResultCallback) message.obj).showError(bindingListener.binding.getAppContext());
        else if (message.what == -2)
            ((ResultCallback) message.obj).showError(bindingListener.binding.getAppContext());
        else
            ((ResultCallback) message.obj).showError(bindingListener.binding.getAppContext());
    }
}
