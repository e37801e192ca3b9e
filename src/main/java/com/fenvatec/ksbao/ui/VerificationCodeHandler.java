/*
 * Handles the captcha request result for the find-password screen. Success loads the captcha image
 * for the returned guid into codeWebView and keeps that guid. Failure highlights the field to
 * blame, shows a message and requests a new captcha.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;

/**
 * 验证码验证handler
 */
class VerificationCodeHandler extends Handler {
		final UIFindPassword owner;
		
		VerificationCodeHandler(UIFindPassword owner) {
			this.owner = owner;
		}
		
		/*
		 * 处理验证码验证成功错误 (non-Javadoc)
		 * 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == BaseApiController.STATE_OK) {
				owner.codeWebView
						.loadUrl(owner.getString(com.fenvatec.ksbao.siliuji.R.string.server_host) + "/VerificationCode/CreateVerificationCode/?guid="
								+ msg.obj);
				// verifyGuid changes only on success, so a failed request leaves the previous guid
				// in place.
				owner.verifyGuid = msg.obj.toString();
			} else {
				// Checks run in order: empty account first, then empty captcha; otherwise the
				// entered captcha is treated as wrong.
				if (owner.accountEdit.getText().toString().equals("")) {
					owner.highlightField(owner.accountEdit);
					owner.showMessage("请输入正确的邮箱地址或手机号码");
				} else {
					if (owner.codeEdit.getText().toString().equals("")) {
						owner.highlightField(owner.codeEdit);
						owner.showMessage("验证码不能为空");
					} else {
						owner.highlightField(owner.codeEdit);
						owner.showMessage("输入验证码有误，请重新输入");
					}
				}
				owner.refreshVerifyCode();
			}
		}
	}
