/*
 * Handles a click from the about screen: a user who passes CommonUtils.checkLogin is sent to
 * UIFeedback, and the click is logged as a "Feedback" statistics event either way.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.StatisticsHelper;

class AboutUsFeedbackListener implements android.view.View.OnClickListener {
    final UIAboutUs about;

    AboutUsFeedbackListener(UIAboutUs uiaboutus) {
        about = uiaboutus;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.checkLogin(about)) {
            Intent intent = new Intent(about, UIFeedback.class);
            about.startActivity(intent);
        }
        // Logged even when checkLogin fails, so the event counts every tap, not only the times the
        // feedback screen opened.
        StatisticsHelper.logEvent(about, "Feedback");
    }
}
