/*
 * Dispatches clicks on the personal center by view id. The account, personal data and security
 * rows open their screens, the notifications row first resets a stored flag, and the logout row
 * asks for confirmation.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

class PersonalCenterMenuListener implements android.view.View.OnClickListener {
	final UIPersonalCenter owner;

	PersonalCenterMenuListener(UIPersonalCenter uipersonalcenter) {
		owner = uipersonalcenter;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_account: 
			 Intent intent1 = new Intent(owner,UIMyAccount.class);
			 owner.startActivity(intent1);
			 break;	
		case R.id.lay_chang_liang_bg:
			intent1 = new Intent(owner,
					UIPersonalDataAccording.class);
			owner.startActivity(intent1);
			break;

		case R.id.security_settings:
			intent1 = new Intent(owner,
					UISecuritySettings.class);
			owner.startActivity(intent1);
			break;

		case R.id.notifications:
			// The "isNotice" property is set to "false" in the app context before the notice
			// screen opens.
			owner.getAppContext().setProperty("isNotice", "false");
			intent1 = new Intent(owner,
					UINotice.class);
			owner.startActivity(intent1);
			break;
		case R.id.quit_login:
			AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner);
			builder.setMessage("\u60A8\u786E\u5B9A\u8981\u9000\u51FA\u767B\u5F55\u5417\uFF1F");
			builder.setTitle("");
			// Confirm ends the session through LogoutConfirmListener; cancel only dismisses the
			// dialog.
			builder.setPositiveButton("\u786E\u5B9A",
					new LogoutConfirmListener(this));
			builder.setNegativeButton("\u53D6\u6D88",
					new LogoutCancelListener(this));
			builder.create().show();
			 break;
		}
		return;
	}

}
