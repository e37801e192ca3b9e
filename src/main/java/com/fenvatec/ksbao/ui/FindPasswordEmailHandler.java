/*
 * Handles the reply to a password-reset email request. On success it saves the account with its
 * login info and opens UIEmail with the mail domain and address. On failure it calls
 * refreshVerifyCode and shows the returned text.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;

class FindPasswordEmailHandler extends Handler {
	final UIFindPassword owner;
	
	FindPasswordEmailHandler(UIFindPassword owner) {
		this.owner = owner;
	}
	
	/*
	 * 处理提交数据失败情况 改变样式 (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			Intent intent = new Intent();
			owner.accountStore.save(owner.accountEdit.getText().toString(), owner.loginInfo);
			intent.putExtra("Theur", owner.getMailDomain(owner.accountEdit.getText().toString()));
			intent.putExtra("Email", owner.accountEdit.getText().toString());
			intent.setClass(owner, UIEmail.class);
			owner.startActivity(intent);
		} else {
			owner.refreshVerifyCode();
			// On failure msg.obj must be a String, or the cast throws.
			owner.showMessage((String) msg.obj);
		}
	}
}
