/*
 * After a successful phone check, opens UIFindPhone for the entered number with request code 0; on
 * failure it calls refreshVerifyCode and shows the returned text.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;

class FindPasswordPhoneHandler extends Handler {
		final UIFindPassword owner;
		
		FindPasswordPhoneHandler(UIFindPassword owner) {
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
				intent.setClass(owner, UIFindPhone.class);
				intent.putExtra("phone", owner.accountEdit.getText().toString());
				// It is started for a result because FindPhoneDialogListener ends UIFindPhone with
				// RESULT_OK after a successful change.
				owner.startActivityForResult(intent, 0);
			} else {
				owner.refreshVerifyCode();
				owner.showMessage((String) msg.obj);
			}
		}
	}
