/*
 * Send button of the email validation screen. When sendState is 1 it requests a password email
 * through userService, shows a toast and starts a resend countdown.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.Toast;

class EmailSendClickListener implements android.view.View.OnClickListener {
    final UIEmailValidation validation;

    EmailSendClickListener(UIEmailValidation uiemailvalidation) {
        validation = uiemailvalidation;
    }

    @Override
    public void onClick(View view) {
        if (validation.sendState == 1) {
            // Cleared before the request, so further taps do nothing until something sets
            // sendState back to 1.
            validation.sendState = 0;
            validation.userService.sendPasswordEmail(validation.email, validation.handler);
            Toast.makeText(validation.getApplicationContext(), "\u53D1\u9001\u6210\u529F\uFF0C\u8BF7\u767B\u5F55\u90AE\u7BB1\u8FDB\u884C\u9A8C\u8BC1", Toast.LENGTH_SHORT).show();
            // 60000 ms in total with a tick every 1000 ms, so 60 ticks; ResendTimer is an inner
            // class of the screen.
            validation.countDownTimer = validation.new ResendTimer(60000L, 1000L);
            validation.countDownTimer.start();
        }
    }
}
