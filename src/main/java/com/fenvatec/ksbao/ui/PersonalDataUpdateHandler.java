/*
 * Refreshes the according screen from a UserProfile reply. It sets the account, nickname,
 * birthText and gender labels, plus the regionValue, phoneValue and emailValue fields that
 * GenderClickListener and NicknameConfirmListener later read. It then calls loadNickname and
 * toasts success unless loadState is 1. Errors show the callback error or a toast, and the
 * progress dialog is cancelled after any reply.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.StringUtils;

class PersonalDataUpdateHandler extends Handler {
    final UIPersonalDataAccording according;

    PersonalDataUpdateHandler(UIPersonalDataAccording uipersonaldataaccording) {
        according = uipersonaldataaccording;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == BaseApiController.STATE_OK) {
            UserProfile userprofile = (UserProfile) message.obj;
            according.accountText.setText(according.getAppContext().getSessionState().getUserInfo().getUserName());
            // The nickname is shown as returned, with none of the fallback for null or "null" that
            // PersonalDataHandler applies.
            according.nicknameText.setText(userprofile.getNickName());
            if (userprofile.getAddress() != null && !userprofile.getAddress().equals("null"))
                according.birthText.setText(userprofile.getAddress());
            else
                according.birthText.setText("");
            // isMale selects the gender label: true shows 男 and false shows 女.
            if (userprofile.isMale() == true)
                according.genderText.setText("男");
            else
                according.genderText.setText("女");
            // regionValue takes the raw address, even null or "null", while birthText shows empty
            // for those.
            according.regionValue = userprofile.getAddress();
            // A blank phone is stored as the string "null", the same marker
            // NicknameConfirmListener writes.
            according.phoneValue = StringUtils.isBlank(userprofile.getPhone()) ? "null" : userprofile.getPhone();
            according.emailValue = userprofile.getEmail();
            according.loadNickname();
            // A loadState of 1 skips the success toast; any other value shows it.
            if (according.loadState != 1)
                Toast.makeText(according.getApplicationContext(), "修改个人信息成功", Toast.LENGTH_SHORT).show();
        } else if (message.what == BaseApiController.STATE_EXCEPTION)
            ((ResultCallback) message.obj).showError(according.getAppContext());
        else
            CommonUtils.showToast(according.getAppContext(), (String) message.obj);
        if (according.progressDialog.isShowing())
            according.progressDialog.cancel();
    }
}
