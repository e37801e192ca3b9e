/*
 * Handles a submit reply for the question pager. Failure, error and exception each show a toast or
 * the callback's error display. Then, for every message including success, the pager switches to
 * redo and opens the answer card.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class PagerHandler extends Handler {

    final UITestPager pager;

    PagerHandler(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BaseApiController.STATE_FAILED:
                CommonUtils.showToast(pager.getAppContext(), "提交错误");
                break;
            case BaseApiController.STATE_ERROR:
                CommonUtils.showToast(pager.getAppContext(), msg.obj.toString());
                break;
            case BaseApiController.STATE_EXCEPTION:
                ResultCallback callback = (ResultCallback) msg.obj;
                callback.showError(pager.getAppContext());
                break;
        }
        // Both calls run after any reply, so the card opens even when submission failed.
        pager.switchToRedo();
        pager.openTestCard();
    }
}
