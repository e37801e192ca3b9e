/*
 * Dialog button handler that sets the dialog's mShowing flag back to true by reflection, the same
 * step NicknameConfirmListener and NicknameUpdateHandler take, without dismissing the dialog; a
 * lookup failure is only printed.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class ReopenDialogListener implements
        android.content.DialogInterface.OnClickListener {
    final UIPersonalDataAccording according;

    ReopenDialogListener(UIPersonalDataAccording uipersonaldataaccording) {
        according = uipersonaldataaccording;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，表示对话框打开
            field.set(dialogInterface, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
