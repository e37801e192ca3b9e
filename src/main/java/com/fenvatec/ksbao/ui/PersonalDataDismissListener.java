/*
 * Dialog button handler for the personal-data screen that just dismisses the dialog for any button
 * index, without touching the screen.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class PersonalDataDismissListener implements
        android.content.DialogInterface.OnClickListener {
    final UIPersonalData personalData;

    PersonalDataDismissListener(UIPersonalData uipersonaldata) {
        personalData = uipersonaldata;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
