/*
 * Asks the user to confirm before calling the number. A click on the About screen opens a dialog
 * that shows the number. Its confirm button hands the number to CallPhoneListener, and its cancel
 * button gets a CloseDialogListener.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.view.View;

class AboutUsCallListener implements View.OnClickListener {
	final UIAboutUs owner;
	private final String phoneNumber;

	AboutUsCallListener(UIAboutUs owner, String phoneNumber) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }
	/* 拨打电话 */
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		builder.setTitle("拨号提示");
		builder.setMessage("是否拨打电话：" + phoneNumber);
		builder.setPositiveButton("确认", new CallPhoneListener(this, phoneNumber));
		builder.setNegativeButton("取消", new CloseDialogListener(this));
		builder.show();
	}

}
