/*
 * Click handler for the login screen's links to other screens; it first blocks navigation when no
 * network is reported, then picks the target activity from the clicked view's id.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

class LoginLinkClickListener implements View.OnClickListener {
    final UILogin login;

    LoginLinkClickListener(UILogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // A network type of 0 counts as offline; because this runs before the id switch, no link
        // opens without a network.
        if (this.login.getAppContext().getNetworkType() == 0) {
            CommonUtils.showToast(this.login, "没有网络");
            return;
        }
        switch (v.getId()) {
            case R.id.tvFeedback:
                Intent intent = new Intent();
                intent.setClass(this.login, UIRegisterPass.class);
                this.login.startActivity(intent);
                return;
            case R.id.tvFindpassword:
                Intent intent2 = new Intent();
                intent2.setClass(this.login, UIFindPassword.class);
                this.login.startActivity(intent2);
                return;
            // Clicks from any other view do nothing.
            default:
                return;
        }
    }
}
