/*
 * Shows the result of an avatar download in the subject center's head image. A downloaded file is
 * used on success, the built-in default head on an exception, and any other code shows the message
 * text as a toast. Both image paths go through the subject center's drawable-to-bitmap and
 * circle-cropping helpers.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

import java.io.File;

class AvatarHandler extends Handler {
	AvatarHandler(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			// On success the message object is the downloaded image file, loaded here by its
			// absolute path.
			File imgFile = (File) msg.obj;
			Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
			subjectCenter.headImage.setImageBitmap(UISubjectCenter
					.toCircleBitmap(UISubjectCenter.drawableToBitmap(d)));
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			Drawable d = subjectCenter.getResources().getDrawable(
					R.drawable.center_personal_head);
			subjectCenter.headImage.setImageBitmap(UISubjectCenter
					.toCircleBitmap(UISubjectCenter.drawableToBitmap(d)));
		} else {
			CommonUtils.showToast(subjectCenter.getAppContext(),
					(String) msg.obj);
		}
	}

	final UISubjectCenter subjectCenter;
}
