/*
 * Updates the subject center's tile grid after a subject-status request. Exceptions and errors are
 * reported through the callback or a toast, and then the adapter is reset. On success a VIP
 * subject gets the activation tile marked selected. A non-VIP subject, like any unmatched code,
 * gets a reset.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

class LoadingDismissHandler extends Handler {
	LoadingDismissHandler(UISubjectCenter subjectCenter) {
		this.subjectCenter = subjectCenter;
	}

	/**
	 * Every path resets the grid's tiles, except code 1 with an activated account, which
	 * hides the home_activation tile instead. Unknown codes fall to default.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseApiController.STATE_EXCEPTION:
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(subjectCenter.getAppContext());
			subjectCenter.subjectAdapter.reset();
			break;
		case BaseApiController.STATE_ERROR:
			CommonUtils.showToast(subjectCenter.getAppContext(), msg
					.obj.toString());
			subjectCenter.subjectAdapter.reset();
			break;
		case BaseApiController.STATE_OK:
			// For a VIP subject only the activation tile's selected state is set, and the rest of
			// the grid is not reset here.
			if (subjectCenter.getAppContext().getSessionState().getSubjectInfo()
					.isVip())
				subjectCenter.subjectAdapter.setSelected(
						R.string.home_activation, true);
			else
				subjectCenter.subjectAdapter.reset();
			break;
		default:
			subjectCenter.subjectAdapter.reset();
			break;
		}
	}

	final UISubjectCenter subjectCenter;
}
