/*
 * Forwards any click on its view to UIFindPassword.refreshVerifyCode and ignores which view was
 * clicked.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class FindPasswordClickListener implements View.OnClickListener {
	final UIFindPassword owner;
	
	FindPasswordClickListener(UIFindPassword owner) {
		this.owner = owner;
	}
	
	/*
	 * 点击刷新验证码 (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		owner.refreshVerifyCode();
	}
}
