package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;

/**
 * Code 1 carries a String; only "tel" syncs with true. Other codes are ignored.
 */
class PersonalCenterContactHandler extends Handler {
	final UIPersonalCenter owner;

	PersonalCenterContactHandler(UIPersonalCenter uipersonalcenter) {
		owner = uipersonalcenter;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			if (((String) message.obj).equals("tel"))
				owner.syncHeadImage(true);
			else
				owner.syncHeadImage(false);
		} else if (message.what == -4) {
			((ResultCallback) message.obj).showError(owner.getAppContext());
		}
	}
}
