/*
 * Receives the userService reply started by NicknameConfirmListener and holds the same input field
 * and dialog that listener validated. On STATE_OK the new nickname goes into both the session user
 * info and the screen's nicknameText, the server message is toasted, and the dialog is dismissed.
 * After any reply the screen's progress dialog is cancelled if it is still showing.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

import java.lang.reflect.Field;

class NicknameUpdateHandler extends Handler {
    final NicknameConfirmListener listener;
    private final EditText nicknameField;
    private final DialogInterface dialog;

    NicknameUpdateHandler(NicknameConfirmListener listener, EditText edittext, DialogInterface dialogInterface) {
        super();
        this.listener = listener;
        nicknameField = edittext;
        dialog = dialogInterface;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == BaseApiController.STATE_OK) {
            listener.according.getAppContext().getSessionState().getUserInfo().setNickName(nicknameField.getText().toString());
            listener.according.nicknameText.setText(nicknameField.getText().toString());
            CommonUtils.showToast(listener.according.getAppContext(), (String) message.obj);
            // mShowing goes back to true before dismiss, undoing the false written when the
            // confirm button was pressed.
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为true，表示对话框打开
                field.set(dialog, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        } else if (message.what == BaseApiController.STATE_EXCEPTION)
            ((ResultCallback) message.obj).showError(listener.according.getAppContext());
        else
            CommonUtils.showToast(listener.according.getAppContext(), (String) message.obj);
        // This runs after all three branches, so the progress dialog opened before the submit
        // closes even on failure.
        if (listener.according.progressDialog.isShowing())
            listener.according.progressDialog.cancel();
    }
}
