/*
 * Close button handler for UIMessage that finishes the activity. When the launching intent carried
 * an action extra equal to "login", ignoring case, it opens UILogin first.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.util.StringUtils;

class MessageCloseClickListener implements android.view.View.OnClickListener {

    final UIMessage activity;

    MessageCloseClickListener(UIMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //关闭页面
        String action = activity.getIntent().getStringExtra("action");
        //如果是需要登录的话，关闭后要加跳转到登录页面
        if (!StringUtils.isBlank(action) && action.equalsIgnoreCase("login")) {
            Intent intent = new Intent(activity, UILogin.class);
            activity.startActivity(intent);
        }
        // finish runs in both cases, after startActivity, so the login screen takes the message
        // screen's place.
        activity.finish();
    }
}
