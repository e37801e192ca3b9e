package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;

/**
 * Code 1 carries a String; only "tel" syncs with true. Other codes are ignored.
 */
class PersonalCenter2ContactHandler extends Handler {
	final UIPersonalCenter2 owner;

	PersonalCenter2ContactHandler(UIPersonalCenter2 uipersonalcenter2) {
		owner = uipersonalcenter2;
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
