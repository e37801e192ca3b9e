/*
 * Validates the find-password form in a fixed order: empty account, then empty captcha, then email
 * or phone format. Only then does it call checkAccount, passing the label that
 * FindPasswordResultHandler uses to choose the email or phone path.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class FindPasswordValidateListener implements View.OnClickListener {
	final UIFindPassword owner;
	
	FindPasswordValidateListener(UIFindPassword owner) {
		this.owner = owner;
	}
	
	/*
	 * 提交数据第一步 (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		String edString = owner.accountEdit.getText().toString();
		StringBuilder sb = new StringBuilder(edString);

		if (sb.toString().equals("")) {

			owner.highlightField(owner.accountEdit);
			owner.showMessage("请输入邮箱或者手机号");
		} else {
			if (owner.codeEdit.getText().toString().equalsIgnoreCase("")) {
				owner.highlightField(owner.codeEdit);
				owner.showMessage("请输入验证码");
			} else {
				// isEmail is tried before isPhone, so text that passes both checks is treated as
				// an email.
				if (owner.isEmail(owner.accountEdit.getText().toString())) {
					owner.checkAccount("邮箱地址");
				} else {
					if (owner.isPhone(owner.accountEdit.getText().toString())) {
						owner.checkAccount("手机号码");
					} else {
						owner.highlightField(owner.accountEdit);
						owner.showMessage("请输入正确的邮箱地址或手机号码");
					}
				}
			}
		}
	}
}
