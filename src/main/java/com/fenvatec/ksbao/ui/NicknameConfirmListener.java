/*
 * Validates the nickname typed into the according screen's dialog and, if it changed and passes
 * every check, sends a UserProfile through userService with a NicknameUpdateHandler awaiting the
 * reply. The dialog's mShowing flag is set to false by reflection first. This listener sets it
 * back to true only when the nickname is unchanged, and NicknameUpdateHandler restores it after a
 * successful save. Each failed check shows a toast and returns with the flag still false.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.StringUtils;

import java.lang.reflect.Field;

class NicknameConfirmListener implements
        android.content.DialogInterface.OnClickListener {
    final UIPersonalDataAccording according;
    private final EditText nicknameField;

    NicknameConfirmListener(UIPersonalDataAccording uipersonaldataaccording, EditText edittext) {
        according = uipersonaldataaccording;
        nicknameField = edittext;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // The field is looked up on the dialog's direct superclass; if that lookup or the
            // write fails, the exception is only printed and validation still runs.
            Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为false，表示对话框已关闭
            field.set(dialogInterface, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String strBirthday = nicknameField.getText().toString();
        String strName = according.birthText.getText().toString();
        // Entering the nickname already shown restores the flag and sends nothing.
        if (according.nicknameText.getText().equals(strBirthday)) {
            try {
                Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为true，表示对话框打开
                field.set(dialogInterface, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        int j = nicknameField.getText().length();
        if (j <= 0) {
            CommonUtils.showToast(according.getAppContext(), "昵称不能为空");
            return;
        }
        // Until profileLoaded is set, nothing is sent and no toast explains why.
        if (!according.profileLoaded)
            return;
        String s1 = strBirthday;
        String s2 = strName;
        // Both the input and birthText are rejected if they hold an ASCII space or a full-width
        // space U+3000.
        if (s1.contains(" ") || s1.contains("\u3000") || s2.contains(" ")
                || s2.contains("\u3000")) {
            CommonUtils.showToast(according.getAppContext(), "不能使用空格");
            return;
        }

        // The limit counts chars: "abcdefghijk" (11) is rejected, while ten Chinese characters
        // pass.
        if (s1.length() > 10) {
            CommonUtils.showToast(according.getAppContext(),
                    "昵称长度应在1-10个汉字之间");
            return;
        }
        if (!StringUtils.hasNoSpecialCharacters(s1)
                || !StringUtils.hasNoSpecialCharacters(s2)) {
            CommonUtils.showToast(according.getAppContext(), "格式错误，不能使用特殊字符");
            return;
        }
        reset();
        // NicknameUpdateHandler cancels this stored progress dialog whatever the reply is.
        according.progressDialog = CommonUtils.showModifyingDialog(according, null);
        Handler handler = new NicknameUpdateHandler(this, nicknameField, dialogInterface);

        // Pairs of double quotes are removed, and a value left empty is sent as null; for example,
        // an input of "" becomes null.
        s1 = s1.replace("\"\"", "");
        int k = s1.length();
        s2 = s2.replace("\"\"", "");
        int l = s2.length();


        if (k == 0)
            s1 = null;
        if (l == 0)
            s2 = null;
        boolean flag;
        // The flag is true only for the text "男", and it is sent through setMale.
        if (according.genderText.getText().toString().equals("男"))
            flag = true;
        else
            flag = false;
        // phoneValue is normalised to "null" only on the screen, since the profile below carries a
        // null phone.
        if (StringUtils.isBlank(according.phoneValue)) {
            according.phoneValue = "null";
        }
        // The nickname input and birthText go as nickname and address, and e-mail and phone are
        // sent as null.
        UserProfile profile = new UserProfile();
        profile.setNickName(s1);
        profile.setAddress(s2);
        profile.setMale(flag);
        profile.setEmail(null);
        profile.setPhone(null);
        according.userService.submit(profile, handler);

    }

    private void reset() {
    }
}
