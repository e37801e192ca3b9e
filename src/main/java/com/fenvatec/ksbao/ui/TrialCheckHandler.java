/*
 * Decides whether a loaded exam paper starts at once or goes behind a trial dialog. A VIP subject,
 * a switchCount of 3 or more, or a free subject starts the test directly. Otherwise the dialog
 * offers a free trial or a top-up, handled by TrialConfirmListener and RechargeClickListener.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.siliuji.R;

class TrialCheckHandler extends Handler {
	/**
	 * Package-private so that both dialog listeners can reach the navigation screen.
	 */
	final UINavigation navigation;

	TrialCheckHandler(UINavigation navigation) {
		this.navigation = navigation;
	}

	public void handleMessage(Message message) {
		if (message.what == BaseApiController.STATE_OK) {
			final ExamPaper examPaper = (ExamPaper) message.obj;

			// Example: switchCount 2 on a subject that is neither VIP nor free shows the dialog,
			// while switchCount 3 starts the test.
			if (navigation.getAppContext().getSessionState().getSubjectInfo().isVip() || SessionState.switchCount >= 3
					|| CommonUtils.isFreeSubject()) {
				navigation.startTest(examPaper);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(navigation);
				builder.setTitle(R.string.alert_title);
				builder.setMessage("试用版只能显示少量试题，如想显示全部试题，请立即充值。");
				builder.setPositiveButton("免费试用", new TrialConfirmListener(this, examPaper));

				builder.setNegativeButton("立即充值", new RechargeClickListener(this));

				builder.show();
			}
		} else if (message.what == BaseApiController.STATE_ERROR) {
			CommonUtils.showToast(navigation.getAppContext(), message.obj.toString());
		}

		// The progress dialog closes for every result, including while the trial dialog is
		// showing.
		if (navigation.progressDialog != null)
			navigation.progressDialog.dismiss();
	}
}
