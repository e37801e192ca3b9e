/*
 * Receives the outcome of submitting the answer card and, whatever it is, moves the user on to the
 * result screen. A failure shows a fixed submit-error toast, an error shows its message, and an
 * exception shows the callback's own error display. Any other message, including success, goes
 * straight to the shared steps: dismiss the progress dialog, start UITestCardResult, update the
 * UITestPager found through ServiceLocator, and finish the card screen.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class CardTabHandler extends Handler {

    final UITestCardTab tab;

    CardTabHandler(UITestCardTab tab) {
        this.tab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BaseApiController.STATE_FAILED:
                CommonUtils.showToast(tab.getAppContext(), "提交错误");
                break;
            case BaseApiController.STATE_ERROR:
                CommonUtils.showToast(tab.getAppContext(), msg.obj.toString());
                break;
            case BaseApiController.STATE_EXCEPTION:
                ResultCallback callback = (ResultCallback) msg.obj;
                callback.showError(tab.getAppContext());
                break;
        }
        // These steps run after every message, so the progress dialog is closed and the result
        // screen opens even when submission failed.
        tab.progressDialog.dismiss();
        String nameTitle = tab.getIntent().getStringExtra("title");
        Intent intent = new Intent(tab, UITestCardResult.class);
        intent.putExtra("currentIndex", tab.currentIndex);
        intent.putExtra("examPaper", tab.examPaper);
        intent.putExtra("subjectsName", nameTitle);
        tab.startActivity(intent);
        UITestPager pager = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
        pager.handleMessage(tab.handler.obtainMessage(300));
        pager.switchToRedo();
        tab.finish();
    }
}
