/*
 * Checks the feedback text, builds the report and a device string, and hands them to the
 * presenter. The screen's handler gets the result and the submitting dialog is kept in
 * feedback.progressDialog.
 */
package com.fenvatec.ksbao.ui;

import android.os.Build;
import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;

class FeedbackSubmitClick implements View.OnClickListener
{
	final UIWrongFeedback	feedback;

	FeedbackSubmitClick(UIWrongFeedback uiWrongFeedback)
	{
		feedback = uiWrongFeedback;
	}

	@Override
	public void onClick(View v)
	{
		// The text is checked trimmed but is not sent itself; the report comes from
		// buildReportText.
		String temp = feedback.proposeEdit.getText().toString();

		// 提交反馈报告验证
		if (feedback.otherTypeRadio.isChecked() && temp.trim().equals(""))
		{
			CommonUtils.showToast(feedback.getApplicationContext(), "反馈内容不能为空");
			return;
		}

		// 反馈内容包括特殊字符
		if (temp.trim().contains("/"))
		{
			CommonUtils.showToast(feedback.getApplicationContext(), "非法字符");
			return;
		}

		// Status is always 1 for feedback sent from this screen.
		int status = 1;
		String questionNo = feedback.buildReportText();

		feedback.progressDialog = CommonUtils.showSubmittingDialog(feedback, null);

		// Device string joined by commas, in the order model, SDK level, release.
		String terminalSign = Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;

		feedback.presenter.submitFeedback(status, questionNo, feedback.otherTypeText,
				terminalSign, feedback.handler);
	}
}
