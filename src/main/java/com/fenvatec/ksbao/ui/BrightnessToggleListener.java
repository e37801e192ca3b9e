/*
 * Lets a tap anywhere on the row flip the screen-on check box. Any checked-change listener on that
 * box then runs with the new state.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class BrightnessToggleListener implements android.view.View.OnClickListener {

    final UISoftwareSetup activity;

    BrightnessToggleListener(UISoftwareSetup setup) {
        activity = setup;
    }

    @Override
    public void onClick(View view) {
        if (activity.screenCheckBox.isChecked()) {
            activity.screenCheckBox.setChecked(false);
        } else {
            activity.screenCheckBox.setChecked(true);
        }
    }
}
