/*
 * Acts on the server's answer about whether the entered email or phone is registered. label picks
 * the next step, and the owner's progress dialog is dismissed afterwards.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;

/**
 * 检查注册的邮箱或者电话是不是注册过
 */
class FindPasswordResultHandler extends Handler {
	final UIFindPassword owner;
	private final String label;
	
	FindPasswordResultHandler(UIFindPassword owner, String label) {
		this.owner = owner;
		this.label = label;
	}
		
	/*
	 * 处理提交数据失败情况 改变样式 (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 200) {
			// Under code 200, arg1 of 1 marks the account as unregistered; any other arg1
			// continues the reset.
			if (msg.arg1 == 1) {
				owner.highlightField(owner.accountEdit);
				owner.showMessage("您输入的" + label + "尚未注册");
			} else {
				// The label must equal the email label that FindPasswordValidateListener passes;
				// any other label, including the phone one, goes to findByPhone.
				if (label.equals("邮箱地址")) {
					owner.sendEmail();
				} else {
					owner.findByPhone();
				}
			}
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) msg.obj).showError(owner.getAppContext());
		} else {
			owner.showMessage((String) msg.obj);
		}
		// Runs for every outcome, so the dialog also closes on errors.
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
	}
}
