/*
 * Click handler that passes every tap on the view it is attached to straight to the according
 * screen's showNicknameDialog.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class AccordingActionClickListener implements
        android.view.View.OnClickListener {
    final UIPersonalDataAccording according;

    AccordingActionClickListener(UIPersonalDataAccording uipersonaldataaccording) {
        according = uipersonaldataaccording;
    }

    @Override
    public void onClick(View view) {
        according.showNicknameDialog();
    }
}
