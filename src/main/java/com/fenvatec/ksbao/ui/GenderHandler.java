/*
 * Handles the gender update result. Success copies the owner's gender into the session's user
 * info. An exception result lets the ResultCallback in msg.obj show the error, and any other
 * result is toasted.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class GenderHandler extends Handler {
		final UIGender owner;

	    GenderHandler(UIGender owner) {
            this.owner = owner;
        }
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == BaseApiController.STATE_OK) {
				// The session changes only after the server reports success.
				owner.getAppContext().getSessionState().getUserInfo().setGender(owner.gender);
			} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			    ResultCallback callback = (ResultCallback) msg.obj;
			    callback.showError(owner.getAppContext());
			} else {
				CommonUtils.showToast(owner.getAppContext(), (String) msg.obj);
			}
		}
	}
