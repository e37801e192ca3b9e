/*
 * Keeps the screen-on setting in step with its check box. Each change rewrites the status label
 * and stores "true" or "false", as text, in the setup screen's screenBrightness field.
 */
package com.fenvatec.ksbao.ui;

import android.widget.CompoundButton;

class BrightnessCheckedListener implements
        android.widget.CompoundButton.OnCheckedChangeListener {

    final UISoftwareSetup activity;

    BrightnessCheckedListener(UISoftwareSetup setup) {
        activity = setup;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            activity.currentScreenText.setText("当前设置为：屏幕常亮");
            activity.screenBrightness = "true";
        } else {
            activity.currentScreenText.setText("当前设置为：屏幕不常亮");
            activity.screenBrightness = "false";
        }
    }
}
