/*
 * Routes the availability reply requested by PhoneBindingActionListener back into that listener,
 * where arg1 and the hint text are interpreted.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

/**
 * Forwards what == 200 to handleSendCodeResult. -4 shows the ResultCallback's error; other codes
 * carry the server's message text.
 */
class PhoneCodeHandler extends Handler {
    /**
     * Holding the listener lets the reply call handleSendCodeResult and reach the screen through
     * bindingListener.binding.
     */
    final PhoneBindingActionListener bindingListener;

    PhoneCodeHandler(PhoneBindingActionListener phonebindinglistener) {
        bindingListener = phonebindinglistener;
    }

    @Override
    public void handleMessage(Message message) {
        // 200 is compared as a literal here, while the other states use BaseApiController
        // constants.
        if (message.what == 200)
            bindingListener.handleSendCodeResult(message);
        else if (message.what == BaseApiController.STATE_EXCEPTION)
            ((ResultCallback) message.obj).showError(bindingListener.binding.getAppContext());
        else
            CommonUtils.showToast(bindingListener.binding.getAppContext(), (String) message.obj);
    }
}
