/*
 * Dispatches clicks on the second personal center by view id. The avatar opens the pick dialog,
 * the nickname and password rows open their change screens, and logout asks for confirmation
 * first.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

class PersonalCenter2MenuListener implements android.view.View.OnClickListener {
	final UIPersonalCenter2 owner;

	PersonalCenter2MenuListener(UIPersonalCenter2 uipersonalcenter2) {
		owner = uipersonalcenter2;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_imghead:
			owner.showPickDialog();
			break;
		case R.id.my_nickname:
			Intent intent1 = new Intent(owner, UIChangeNickName.class);
			owner.startActivity(intent1);
			break;
		case R.id.notifiypwd:
			intent1 = new Intent(owner, UIChangePassword2.class);
			owner.startActivity(intent1);
			break;
		case R.id.logout:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					owner);
			builder.setMessage("\u60A8\u786E\u5B9A\u8981\u9000\u51FA\u767B\u5F55\u5417\uFF1F");
			builder.setTitle("");
			// Both buttons get this menu listener, through which the confirm button reaches the
			// activity to end the session and close it.
			builder.setPositiveButton("\u786E\u5B9A",
					new PersonalCenter2LogoutListener(this));
			builder.setNegativeButton("\u53D6\u6D88",
					new PersonalCenter2DismissListener(this));
			builder.create().show();
			break;
		}
	}
}
