package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.common.CommonUtils;

/**
 * Checks the nickname and birth text before a save is started.
 */
class PersonalDataSaveListener implements android.view.View.OnClickListener {
	final UIPersonalData owner;

	PersonalDataSaveListener(UIPersonalData uipersonaldata) {
		owner = uipersonaldata;
	}

	@Override
	public void onClick(View view) {
		String s = owner.nicknameEdit.getText().toString();
		String s3 = owner.birthEdit.getText().toString();
		// An empty nickname shows a message and clears nicknameValid, which the check below turns
		// into an early return.
		if (owner.nicknameEdit.getText().length() <= 0) {
			CommonUtils.showToast(owner.getAppContext(), "\u6635\u79F0\u4E0D\u80FD\u4E3A\u7A7A");
			owner.nicknameValid = false;
		}
		// nicknameValid is also cleared by the nickname watcher when the name is too long or holds
		// a space.
		if (!owner.nicknameValid)
			return;
		// Both ASCII and full-width spaces are rejected.
		if (s.contains(" ") || s.contains("\u3000")) {
			CommonUtils.showToast(owner.getAppContext(), "\u4E0D\u80FD\u4F7F\u7528\u7A7A\u683C");
			return;
		}
		if (s3.contains(" ") || s3.contains("\u3000")) {
			CommonUtils.showToast(owner.getAppContext(), "\u4E0D\u80FD\u4F7F\u7528\u7A7A\u683C");
			return;
		}
		// Both texts must pass hasNoSpecialCharacters.
		if (!com.fenvatec.ksbao.util.CommonUtils.hasNoSpecialCharacters(s)
				|| !com.fenvatec.ksbao.util.CommonUtils.hasNoSpecialCharacters(s3)) {
			CommonUtils
					.showToast(owner.getAppContext(),
							"\u683C\u5F0F\u9519\u8BEF\uFF0C\u4E0D\u80FD\u4F7F\u7528\u7279\u6B8A\u5B57\u7B26");
			return;
		}
		// The loading dialog is shown before any request; the save handler closes it.
		owner.progressDialog = CommonUtils.showLoadingDialog(
				owner, null);
		PersonalDataSaveHandler saveHandler = new PersonalDataSaveHandler(this);
		s3 = s3.replace("\"\"", "");
		s = s.replace("\"\"", "");
		if (s3.equals(""))
			s3 = null;
		if ("".equals(s))
			s = null;
		(new StringBuilder(String.valueOf(s)))
				.append("/")
				.append(s3)
				.append("/")
				.append("1992-01-10")
				.append("/")
				.append(owner.genderValue)
				.append("/")
				.append(owner.email)
				.append("/")
				.append(owner.phone)
				.toString();
		// The same items go to the profile's save: nickname, region, gender, e-mail and phone.
		UserProfile profile = new UserProfile();
		profile.setNickName(s);
		profile.setAddress(s3);
		profile.setMale("1".equals(owner.genderValue));
		profile.setEmail(owner.email);
		profile.setPhone(owner.phone);
		owner.userService.submit(profile, saveHandler);

	}

}
