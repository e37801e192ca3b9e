/*
 * Lets a tap anywhere on the row flip the night-mode check box. Any checked-change listener on
 * that box then runs with the new state.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class DayNightToggleListener implements android.view.View.OnClickListener {

    final UISoftwareSetup activity;

    DayNightToggleListener(UISoftwareSetup setup) {
        activity = setup;
    }

    @Override
    public void onClick(View view) {
        if (activity.nightModeCheckBox.isChecked()) {
            activity.nightModeCheckBox.setChecked(false);
        } else {
            activity.nightModeCheckBox.setChecked(true);
        }
    }
}
