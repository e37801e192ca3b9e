/*
 * Keeps the night-mode setting in step with its check box. Each change rewrites the mode label and
 * stores "true" or "false", as text, in the setup screen's nightMode field.
 */
package com.fenvatec.ksbao.ui;

import android.widget.CompoundButton;

class DayNightCheckedListener implements
        android.widget.CompoundButton.OnCheckedChangeListener {

    final UISoftwareSetup activity;

    DayNightCheckedListener(UISoftwareSetup setup) {
        activity = setup;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            activity.currentNightModeText.setText("当前模式：夜间");
            activity.nightMode = "true";
        } else {
            activity.currentNightModeText.setText("当前模式：白天");
            activity.nightMode = "false";
        }
    }
}
