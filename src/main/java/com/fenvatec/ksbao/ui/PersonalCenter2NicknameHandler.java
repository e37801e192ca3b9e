/*
 * Applies the profile fetched for the second personal center: the nickname text is set from
 * message.obj, and whatever ends up displayed is also stored as the session user's nickname.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.common.CommonUtils;

/**
 * Code 1 carries a UserProfile whose nickname is shown.
 */
class PersonalCenter2NicknameHandler extends Handler {
	final UIPersonalCenter2 owner;

	PersonalCenter2NicknameHandler(UIPersonalCenter2 uipersonalcenter2) {
		owner = uipersonalcenter2;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == BaseApiController.STATE_OK) {
			UserProfile userprofile = (UserProfile) message.obj;
			// A null, empty or literal "null" nickname falls back to the fixed default name.
			if (userprofile.getNickName() != null
					&& !userprofile.getNickName().equals("null")
					&& !userprofile.getNickName().equals(""))
				owner.nicknameView.setText(userprofile.getNickName());
			else
				owner.nicknameView.setText("IDSKAO");
			// The stored value is read back from the view, so the default name also becomes the
			// session nickname.
			owner.getAppContext().getSessionState().getUserInfo().setNickName(
					owner.nicknameView.getText().toString());
		} else if (message.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) message.obj).showError(owner.getAppContext());
		} else {
			// Codes other than STATE_OK and STATE_EXCEPTION carry a message string, which is
			// toasted.
			CommonUtils.showToast(owner.getAppContext(), (String) message.obj);
		}
	}
}
