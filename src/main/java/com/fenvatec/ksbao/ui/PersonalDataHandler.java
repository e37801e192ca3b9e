/*
 * Fills the personal-data screen from a loaded UserProfile: the account name from the session,
 * then nickname, the address shown in birthEdit, e-mail, phone, birth date parts and gender
 * selection. Error states show the callback error or a toast. Any reply closes the progress dialog
 * if it is showing.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.common.CommonUtils;

class PersonalDataHandler extends Handler {
    final UIPersonalData personalData;

    PersonalDataHandler(UIPersonalData uipersonaldata) {
        personalData = uipersonaldata;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == BaseApiController.STATE_OK) {
            UserProfile userprofile = (UserProfile) message.obj;
            personalData.accountText.setText(personalData.getAppContext().getSessionState().getUserInfo().getUserName());
            // A nickname that is null, the literal text "null" or empty falls back to the fixed label
            // "IDSKAO".
            if (userprofile.getNickName() != null && !userprofile.getNickName().equals("null") && !userprofile.getNickName().equals(""))
                personalData.nicknameEdit.setText(userprofile.getNickName());
            else
                personalData.nicknameEdit.setText("IDSKAO");
            // An address that is null or the text "null" leaves birthEdit empty.
            if (userprofile.getAddress() != null && !userprofile.getAddress().equals("null"))
                personalData.birthEdit.setText(userprofile.getAddress());
            else
                personalData.birthEdit.setText("");
            personalData.email = userprofile.getEmail();
            personalData.phone = userprofile.getPhone();
            // An empty or unset e-mail or phone is kept as null.
            if ("".equals(personalData.phone))
                personalData.phone = null;
            if ("".equals(personalData.email))
                personalData.email = null;
            // Date part before the last space, formatted as year/month/day
            String s = userprofile.getBirthday().substring(0, userprofile.getBirthday().lastIndexOf(' '));
            String as[] = s.split("/");
            // For a birthday of "1990/5/12 0:00:00", the part before the last space splits into
            // 1990, 5 and 12. A value without a space makes substring throw, and fewer than three
            // parts throws on the array index.
            personalData.birthYear = Integer.valueOf(as[0]);
            personalData.birthMonth = Integer.valueOf(as[1]);
            personalData.birthDay = Integer.valueOf(as[2]);
            // Gender is applied through selectMale or selectFemale, not by setting a field.
            if (userprofile.isMale())
                personalData.selectMale();
            else
                personalData.selectFemale();
        } else if (message.what == BaseApiController.STATE_EXCEPTION)
            ((ResultCallback) message.obj).showError(personalData.getAppContext());
        else
            CommonUtils.showToast(personalData.getAppContext(), (String) message.obj);
        // This runs after every branch, so the loading dialog closes whether the load succeeded or
        // not.
        if (personalData.progressDialog.isShowing())
            personalData.progressDialog.cancel();
    }
}
