/*
 * Handles a submit reply for the question pager by showing the failure, error or exception
 * feedback and then switching the pager to redo mode.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class PagerRefreshHandler extends Handler {

    final UITestPager pager;

    PagerRefreshHandler(UITestPager pager) {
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
        // switchToRedo runs for every message, including success and any unlisted what value;
        // unlike PagerHandler, this handler does not open the answer card.
        pager.switchToRedo();
    }
}
