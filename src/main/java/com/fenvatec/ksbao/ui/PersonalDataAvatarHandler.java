/*
 * Shows the avatar download result on the personal data screen. STATE_OK loads the File in
 * message.obj, STATE_EXCEPTION restores the default head drawable, and other codes toast the text;
 * unlike the personal center handlers, it leaves any loading dialog alone.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

import java.io.File;

class PersonalDataAvatarHandler extends Handler {
	final UIPersonalData owner;

	PersonalDataAvatarHandler(UIPersonalData uipersonaldata) {
		owner = uipersonaldata;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == BaseApiController.STATE_OK) {
			Drawable drawable = Drawable.createFromPath(((File) message.obj)
					.getAbsolutePath());
			owner.headImageView.setImageDrawable(drawable);
		} else if (message.what == BaseApiController.STATE_EXCEPTION) {
			owner.headImageView
					.setImageResource(R.drawable.center_personal_head);
		} else {
			CommonUtils.showToast(owner.getAppContext(), (String) message.obj);
		}
	}
}
