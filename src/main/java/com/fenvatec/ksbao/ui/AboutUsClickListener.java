/*
 * Click handler for the about screen that opens UIAboutUsVersion from the UIAboutUs activity it
 * holds, using an explicit intent.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class AboutUsClickListener implements android.view.View.OnClickListener{

    final UIAboutUs activity;

    AboutUsClickListener(UIAboutUs activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, UIAboutUsVersion.class);
        activity.startActivity(intent);
    }
}
