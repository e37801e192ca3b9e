/*
 * Completes an update check started from the subject center. Errors and exceptions are reported.
 * Code 1001 opens the update screen only when the subject center is on top and the notice screen
 * is not. Code 1000 may show an up-to-date alert, then clears the update flag and refreshes the
 * badge. Every path then closes the progress dialog and clears isUpdating.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class UpdateCheckHandler extends Handler {
	UpdateCheckHandler(UISubjectCenter subjectCenter, boolean showLatestNotice) {
		this.subjectCenter = subjectCenter;
		this.showLatestNotice = showLatestNotice;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseApiController.STATE_ERROR:
			CommonUtils.showToast(subjectCenter.getAppContext(), msg.obj
					.toString());
			break;
		case BaseApiController.STATE_EXCEPTION:
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(subjectCenter.getAppContext());
			break;
		case 1001:
			if (CommonUtils.isActivityOnTop(UISubjectCenter.class)
					&& !CommonUtils.isActivityOnTop(UINoticePemt.class)) {
				// setClass retargets the subject center's own Intent object, so its extras travel
				// on to the update screen.
				Intent intent = subjectCenter.getIntent();
				intent.setClass(subjectCenter, UIUpdate.class);
				subjectCenter.startActivity(intent);
			}
			break;
		case 1000:
			// showLatestNotice comes from the constructor, so only checks created with true show
			// the up-to-date alert.
			if (showLatestNotice)
				CommonUtils.showAlertDialog(subjectCenter, "已经是最新版本", null);
			// Code 1000 also clears the subject's update flag before the badge count is refreshed.
			subjectCenter.getCurrentUser().setUpdateFlag(false);
			subjectCenter.updateBadgeCount();
			break;
		}
		if (subjectCenter.progressDialog != null) {
			System.out.println("检查更新完毕");
			subjectCenter.progressDialog.dismiss();
		}
		// isUpdating is cleared after every code, including codes that no case matches.
		subjectCenter.isUpdating = false;
	}

	final UISubjectCenter subjectCenter;
	private final boolean showLatestNotice;
}
