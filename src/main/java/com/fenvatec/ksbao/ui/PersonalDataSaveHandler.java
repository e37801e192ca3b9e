/*
 * Handles the reply to the personal data save. On STATE_OK the session nickname is taken from the
 * edit box, or set to the default name when the box is empty or holds the text "null".
 * STATE_EXCEPTION shows the callback's error, and other codes toast the message text.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class PersonalDataSaveHandler extends Handler {
	final PersonalDataSaveListener owner;

	PersonalDataSaveHandler(PersonalDataSaveListener personaldatasavelistener) {
		owner = personaldatasavelistener;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == BaseApiController.STATE_OK) {
			// The nickname comes from the edit box, not from the server's reply, so it reflects
			// whatever the box holds when the reply arrives.
			if (owner.owner.nicknameEdit.getText() == null
					|| owner.owner.nicknameEdit.getText().toString()
							.equals("null")
					|| owner.owner.nicknameEdit.getText().toString().equals(""))
				owner.owner.getAppContext().getSessionState().getUserInfo().setNickName("IDSKAO");
			else
				owner.owner.getAppContext().getSessionState().getUserInfo().setNickName(
						owner.owner.nicknameEdit.getText().toString());
		} else if (message.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) message.obj).showError(owner.owner.getAppContext());
		} else {
			CommonUtils.showToast(owner.owner.getAppContext(), (String) message.obj);
		}
		// The screen closes only after a successful save (code 1) and only if the loading dialog
		// is still showing; once that dialog is cancelled, the screen stays open.
		if (owner.owner.progressDialog.isShowing()) {
			owner.owner.progressDialog.cancel();
			if (message.what == BaseApiController.STATE_OK)
				owner.owner.finish();
		}
	}
}
