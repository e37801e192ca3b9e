/*
 * Reacts to the phone password-change result. Success shows a dialog whose close button finishes
 * the screen with RESULT_OK. An exception result lets the ResultCallback in msg.obj show the
 * error, and any other result is toasted.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

/**
 * 找回密码手机修改密码页面
 */
class FindPhoneHandler extends Handler {
	final UIFindPhone owner;
	
	FindPhoneHandler(UIFindPhone owner) {
		this.owner = owner;
	}
	
	/*
	 * 处理手机修改结果 (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner);
			builder.setTitle("学习助手提示您");
			builder.setMessage("修改成功");
			builder.setPositiveButton("关闭", new FindPhoneDialogListener(this));
			builder.show();
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(owner.getAppContext());
		} else {
			// Only the exact text "验证码错误" highlights the SMS code field and swaps in a clearer
			// toast; any other text is shown as received.
			if (msg.obj.equals("验证码错误")) {
				owner.highlightField(owner.smsCodeEdit);
				CommonUtils.showToast(owner.getAppContext(), "短信验证码输入错误");
			} else {
				CommonUtils.showToast(owner.getAppContext(), (String) msg.obj);
			}
		}
	}

}
