/*
 * Reacts to the personal center's contact lookup. On STATE_OK the text "tel" calls
 * syncHeadImage(true) and any other text calls syncHeadImage(false); STATE_EXCEPTION shows the
 * callback's error, and other codes are ignored.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;

class PersonalCenterContactHandler extends Handler {
	final UIPersonalCenter owner;

	PersonalCenterContactHandler(UIPersonalCenter uipersonalcenter) {
		owner = uipersonalcenter;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == BaseApiController.STATE_OK) {
			if (((String) message.obj).equals("tel"))
				owner.syncHeadImage(true);
			else
				owner.syncHeadImage(false);
		} else if (message.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) message.obj).showError(owner.getAppContext());
		}
	}
}
