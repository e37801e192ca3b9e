/*
 * Screen shown after email registration. It displays the address from the "Email" extra and wires
 * the send and validation buttons to their listeners. Once validation is confirmed, it stores the
 * email as the login name and moves to UILogin. sendState gates resending, and ResendTimer counts
 * down on the send button, setting sendState back to 1 when done. AccountApi results reach
 * handleMessage through handler.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.AccountApi;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

/**
 * 邮箱注册后的邮箱验证
 */
public class UIEmailValidation extends BaseActivity {
	/**
	 * 1 为可以发送
	 */
	int sendState = 1;
	AccountApi userService;
	String email;
	Handler handler = new MessageHandler(this);
	CountDownTimer countDownTimer;
	private Button sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_email_validation);
		setTitle("邮箱验证");
		userService = (AccountApi) getAppContext().getService(AccountApi.class);
		email = getIntent().getStringExtra("Email");
		((TextView) findViewById(R.id.tvEmail)).setText(email);
		sendButton = (Button) findViewById(R.id.btnSend);
		sendButton.setOnClickListener(new EmailSendClickListener(this));
		((Button) findViewById(R.id.btnValidation)).setOnClickListener(new EmailValidationClickListener(this));
	}

	/**
	 * 验证后去登录，账号填为注册的邮箱
	 */
	void checkValidation() {
		// The property is set before UILogin starts, so the value is in place when the login
		// screen reads it. finish drops this screen from the back stack.
		getAppContext().setProperty("username", email);
		startActivity(new Intent(this, UILogin.class));
		finish();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) msg.obj).showError(getAppContext());
		} else if (msg.what != BaseApiController.STATE_OK) {
			// STATE_OK shows nothing. Other codes toast msg.obj as text, and String.valueOf turns
			// a null obj into "null".
			CommonUtils.showToast(getAppContext(), String.valueOf(msg.obj));
		}
	}

	/**
	 * 重发倒计时，结束后可以再次发送
	 */
	class ResendTimer extends CountDownTimer {
		ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For example, 59400 ms left shows the label followed by "(59)"; integer division
			// drops the fraction.
			sendButton.setText(getString(R.string.resend_email) + "(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			sendState = 1;
			sendButton.setText(R.string.resend_email);
		}
	}
}
