/*
 * Starts UIRegion from the according screen with request code 1, the same code
 * AvatarPickerListener uses for the camera, so both results arrive there under 1.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class RegionClickListener implements android.view.View.OnClickListener {
    final UIPersonalDataAccording according;

    RegionClickListener(UIPersonalDataAccording uipersonaldataaccording) {
        according = uipersonaldataaccording;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(according, com.fenvatec.ksbao.ui.UIRegion.class);
        according.startActivityForResult(intent, 1);
        // Build.VERSION.SDK holds the API level as a string; the slide animation applies only from
        // level 5 upward.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5)
            according.overridePendingTransition(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
    }
}
