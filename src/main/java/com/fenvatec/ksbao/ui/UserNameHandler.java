/*
 * Shows the fetched profile's nickname in the subject center's name label and copies it into the
 * session profile. Exceptions go to the message's ResultCallback, and any other code shows the
 * message object as a toast. After every code, the progress dialog is closed if there is one.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.common.CommonUtils;

class UserNameHandler extends Handler {
	UserNameHandler(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			// On success the message object is the UserProfile whose nickname is read below.
			UserProfile userProfile = (UserProfile) msg.obj;
			// A null, empty or "null" nickname falls back to "IDSKAO". The shown text is then copied
			// into the session profile, so the label and profile match.
			if ((userProfile.getNickName() == null)
					|| (userProfile.getNickName().equals("null"))
					|| (userProfile.getNickName().equals(""))) {
				subjectCenter.userName.setText("IDSKAO");
			} else {
				subjectCenter.userName.setText(userProfile.getNickName());
			}
			subjectCenter.getAppContext().getSessionState().getProfile()
					.setUserName(subjectCenter.userName.getText().toString());
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(subjectCenter.getAppContext());
		} else {
			// Codes other than OK and exception cast the message object to String, so senders of
			// those codes must pass text.
			CommonUtils.showToast(subjectCenter.getAppContext(),
					(String) msg.obj);
		}
		if (subjectCenter.progressDialog != null) {
			subjectCenter.progressDialog.dismiss();
		}
	}

	final UISubjectCenter subjectCenter;
}
