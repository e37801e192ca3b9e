/*
 * Lets the user finish a phone-based password reset: the phone number comes from the launching
 * intent, and the SMS code and new password are checked on the device before they go to the
 * AccountPresenter service. A new code for the same phone can be requested through
 * refreshVerifyCode, whose reply goes to the MessageHandler built on this activity. handleMessage
 * turns replies into an error display or a toast.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.AccountPresenter;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

/**
 * 手机找回密码：输入短信验证码与新密码
 */
public class UIFindPhone extends BaseActivity {
	EditText smsCodeEdit;
	EditText passwordEdit;
	private String phone;
	private AccountPresenter accountService;
	/**
	 * 重新获取短信验证码的结果
	 */
	private Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_find_phone);
		setTitle("找回密码");
		// phone is read only here and used only when a new code is requested; it is null if the
		// intent carried no "phone" extra.
		phone = getIntent().getStringExtra("phone");
		accountService = (AccountPresenter) getAppContext().getService(AccountPresenter.class);

		smsCodeEdit = (EditText) findViewById(R.id.etVerificationCode);
		passwordEdit = (EditText) findViewById(R.id.etNewPassword);
		((TextView) findViewById(R.id.tvCode)).setOnClickListener(new FindPhoneClickListener(this));
		((Button) findViewById(R.id.btnSubmit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty code is checked before the password length, so only the first failing
				// field gets focus and a toast. A 5-character password with a filled code, for
				// example, stops at the second branch and nothing is sent.
				if (smsCodeEdit.getText().length() == 0) {
					highlightField(smsCodeEdit);
					CommonUtils.showToast(getAppContext(), "验证码不能为空");
				} else if (passwordEdit.getText().length() < 6) {
					highlightField(passwordEdit);
					CommonUtils.showToast(getAppContext(), "密码长度应不小于6个字符");
				} else {
					accountService.submitFeedback(smsCodeEdit.getText().toString(),
							passwordEdit.getText().toString(), new FindPhoneHandler(UIFindPhone.this));
				}
			}
		});
	}

	/**
	 * 重新获取短信验证码
	 */
	void refreshVerifyCode() {
		// Sends the phone number taken from the intent in onCreate; the reply is delivered to
		// handler, not to a FindPhoneHandler.
		accountService.requestCode(phone, handler);
	}

	/**
	 * Focusing the field and putting the caret after its existing text lets the user keep typing
	 * into the rejected field.
	 */
	void highlightField(EditText edit) {
		edit.requestFocus();
		edit.setSelection(edit.getText().length());
	}

	@Override
	public void handleMessage(Message msg) {
		// On STATE_EXCEPTION, msg.obj must be a ResultCallback or the cast throws. Any other
		// message with a non-null obj is shown through its toString, and a null obj is ignored.
		if (msg.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) msg.obj).showError(getAppContext());
		} else if (msg.obj != null) {
			CommonUtils.showToast(getAppContext(), msg.obj.toString());
		}
	}
}
