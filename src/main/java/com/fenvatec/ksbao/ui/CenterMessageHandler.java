/*
 * Handles messages for the home screen on the thread it was created on. Code 10000 refreshes the
 * badge count and closes the loading dialog if one exists; all other codes are ignored.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

class CenterMessageHandler extends Handler {

    final UISubjectCenter center;

    CenterMessageHandler(UISubjectCenter center) {
        super();
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 10000:
            center.updateBadgeCount();
            if (center.progressDialog != null) {
                center.progressDialog.dismiss();
            }
            break;
        }
    }
}
