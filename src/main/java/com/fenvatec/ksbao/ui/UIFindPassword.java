/*
 * Password recovery by email or phone. onCreate wires the captcha WebView and the refresh and
 * submit listeners, then requests a captcha guid. Helper methods serve those listeners and
 * handlers: checkAccount checks the account, sendEmail requests the reset mail, and findByPhone
 * checks the captcha against verifyGuid. A RESULT_OK for request 0 closes this screen.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatec.ksbao.api.AccountApi;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import java.util.regex.Pattern;

/**
 * 找回密码：输入邮箱或手机号与验证码
 */
public class UIFindPassword extends BaseActivity {
	EditText accountEdit;
	EditText codeEdit;
	WebView codeWebView;
	/**
	 * 验证码图片的guid，提交时与输入的验证码一起校验
	 */
	String verifyGuid = "";
	ProgressDialog progressDialog;
	AccountStore accountStore = new AccountStore();
	LoginInfo loginInfo = new LoginInfo();
	private AccountApi userService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_find_password);
		setTitle("找回密码");
		userService = (AccountApi) getAppContext().getService(AccountApi.class);

		accountEdit = (EditText) findViewById(R.id.etAccount);
		codeEdit = (EditText) findViewById(R.id.etVerification);
		codeWebView = (WebView) findViewById(R.id.webVerificationCode);
		codeWebView.setWebViewClient(new FindPasswordWebViewClient(this));
		((TextView) findViewById(R.id.tvCode)).setOnClickListener(new FindPasswordClickListener(this));
		((Button) findViewById(R.id.btnSubmit)).setOnClickListener(new FindPasswordValidateListener(this));
		// A guid is requested at start, before the user can submit.
		refreshVerifyCode();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 手机找回成功（UIFindPhone 返回 RESULT_OK）后关闭
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	/**
	 * 获取新的验证码图片
	 */
	void refreshVerifyCode() {
		userService.fetchGuid(new VerificationCodeHandler(this));
	}

	void showMessage(String text) {
		CommonUtils.showToast(getAppContext(), text);
	}

	void highlightField(EditText edit) {
		edit.requestFocus();
		// Puts the cursor after the existing text, so the user can correct the field straight
		// away.
		edit.setSelection(edit.getText().length());
	}

	boolean isEmail(String text) {
		return com.fenvatec.ksbao.util.CommonUtils.isEmail(text);
	}

	boolean isPhone(String text) {
		// Matches exactly 11 digits: 1, then one of 3, 5, 8 or 4, then nine more digits. For
		// example, "13800000000" passes, while "12800000000" and "1380000000" fail.
		return Pattern.compile("^[1][3584]\\d{9}$").matcher(text).matches();
	}

	/**
	 * 检查账号是否已注册；FindPasswordResultHandler 只读 what 200，所以按手机号方式("tel")检查
	 */
	void checkAccount(String label) {
		progressDialog = CommonUtils.showSubmittingDialog(this, null);
		userService.checkAvailability(accountEdit.getText().toString(), "tel",
				new FindPasswordResultHandler(this, label));
	}

	/**
	 * 发送找回密码邮件
	 */
	void sendEmail() {
		userService.sendPasswordEmail(accountEdit.getText().toString(), new FindPasswordEmailHandler(this));
	}

	/**
	 * 校验验证码，通过后服务器向手机发送短信验证码
	 */
	void findByPhone() {
		userService.checkCaptcha(verifyGuid, codeEdit.getText().toString(),
				accountEdit.getText().toString(), 1, new FindPasswordPhoneHandler(this));
	}

	/**
	 * 邮箱的域名，如 "tom@qq.com" 为 "qq.com"
	 */
	String getMailDomain(String email) {
		// Without an '@', indexOf gives -1, so the whole string is returned; "abc" gives "abc".
		return email.substring(email.indexOf('@') + 1);
	}

	/**
	 * 记住找回密码的账号，登录界面据此填入
	 */
	class AccountStore {
		/**
		 * Sets both the LoginInfo and the shared username property, so the two hold the same
		 * account.
		 */
		void save(String account, LoginInfo info) {
			info.setUserName(account);
			getAppContext().setProperty("username", account);
		}
	}
}
