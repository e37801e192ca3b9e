/*
 * Click handler that forwards every tap on its view to the according screen's showAvatarDialog,
 * adding no state of its own.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class AccordingDialogClickListener implements
        android.view.View.OnClickListener {
    final UIPersonalDataAccording according;

    AccordingDialogClickListener(UIPersonalDataAccording uipersonaldataaccording) {
        according = uipersonaldataaccording;
    }

    @Override
    public void onClick(View view) {
        according.showAvatarDialog();
    }
}
