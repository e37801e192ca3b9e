/*
 * Applies the result of a nickname change to UIChangeNickName. On success it writes the typed
 * nickname into the session's user info, shows the returned message and closes the screen. An
 * exception result shows the callback's error, and any other code shows the returned text as a
 * toast.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

/**
 * 处理修改昵称的返回信息
 */
class NickNameHandler extends Handler {

	final UIChangeNickName screen;

	NickNameHandler(UIChangeNickName screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {// 昵称修改成功
			// 修改保存在会话中的UserInfo信息
			screen.getAppContext().getSessionState().getUserInfo().setNickName(screen.nickNameInput.getText().toString());
			screen.nickNameInput.setText(screen.nickNameInput.getText().toString());
			
			CommonUtils.showToast(screen.getAppContext(), (String) msg.obj);
			screen.finish();
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) msg.obj).showError(screen.getAppContext());
		} else{
			CommonUtils.showToast(screen.getAppContext(), (String) msg.obj);
		} 
		
		// The loading dialog is closed in every branch, including after finish() on success.
		if(screen.progressDialog.isShowing()){
			screen.progressDialog.cancel();
		}
	}
}
