/*
 * Handles the reply to submitting a test. By message code it runs a callback, shows the server's
 * text, or shows a generic submit-error toast, then closes the submit dialog and opens the result
 * screen.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.common.CommonUtils;

class LibraryTestPagerHandler extends Handler {
    final UILibraryTestPager pager;

    LibraryTestPagerHandler(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -4:
                ResultCallback callback = (ResultCallback) msg.obj;
                callback.onResult(this.pager.getAppContext());
                break;
            case -2:
                CommonUtils.showToast(this.pager.getAppContext(), msg.obj.toString());
                break;
            case -1:
                CommonUtils.showToast(this.pager.getAppContext(), "提交错误");
                break;
        }
        // Runs after every code, including success and unknown codes, so the result screen opens
        // even after an error.
        this.pager.submitDialog.dismiss();
        String title = this.pager.getIntent().getStringExtra("title");
        // The pager's own launching intent is changed in place, so all its extras travel on to the
        // result screen along with the title copied into subjectsName.
        Intent intent = this.pager.getIntent();
        intent.setClass(this.pager, UITestResult.class);
        intent.putExtra("subjectsName", title);
        this.pager.startActivity(intent);
    }
}
