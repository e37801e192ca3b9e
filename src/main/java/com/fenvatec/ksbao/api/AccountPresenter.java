/*
 * Forwards password-recovery and password-change requests to the PasswordRequest service. Replies
 * reach the caller's Handler through FeedbackCallback or CodeCallback. setContext must run first,
 * because it is what fetches the service.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.request.PasswordRequest;

/**
 * 密码找回接入层，根据业务逻辑和需求实现
 */
public class AccountPresenter extends BaseApiController {

	private static final long serialVersionUID = -4567898654434567L;

	private PasswordRequest accountApi;

	@Override
	public void setContext(Context context) {
		super.setContext(context);

		accountApi = (PasswordRequest) getAppContext().getService(PasswordRequest.class);
	}

	/**
	 * 提交密码
	 *
	 * @param code 找回密码验证码
	 * @param password 新密码
	 */
	public void submitFeedback(String code, String password, Handler handler) {
		accountApi.modifyPassword(code, password, new FeedbackCallback(this, handler));
	}

	/**
	 * 修改密码：旧密码代替验证码，由 FeedbackCallback 把结果交给 handler
	 */
	public void changePassword(Handler handler, String oldPassword, String newPassword) {
		// The old password goes into the slot that submitFeedback fills with the verification
		// code, so FeedbackCallback reads both replies the same way.
		accountApi.modifyPassword(oldPassword, newPassword, new FeedbackCallback(this, handler));
	}

	/**
	 * 获取验证码
	 */
	public void requestCode(String mobile, Handler handler) {
		accountApi.requestFindPassword(mobile, new CodeCallback(this, handler));
	}
}
