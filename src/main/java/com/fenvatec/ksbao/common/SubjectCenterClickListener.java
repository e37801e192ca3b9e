/*
 * Dialog button handler that opens the subject center from the stored Context and then dismisses
 * the dialog, whichever button was pressed.
 */
package com.fenvatec.ksbao.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.ui.UISubjectCenter;

/**
 *跳转到科目选择页面，并关闭对话框
 */
class SubjectCenterClickListener implements DialogInterface.OnClickListener {

	private final Context context;

	SubjectCenterClickListener(Context context) {
		this.context = context;

	}

	@Override
	public void onClick(DialogInterface dialog, int i) {

		// 启动科目中心
		Intent intent = new Intent(context, UISubjectCenter.class);
		context.startActivity(intent);
		// Dismissal comes after startActivity, so if the launch throws the dialog stays open.
		dialog.dismiss();
	}
}
