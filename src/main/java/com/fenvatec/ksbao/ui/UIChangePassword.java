/*
 * Password-change screen with old, new and confirm fields, each watched by its own TextWatcher
 * class and paired with a tip view and a valid flag. The fields are package-visible, so the
 * watcher and listener classes, which receive this activity, can reach them and call showHint.
 * handleMessage takes the AccountPresenter reply through a MessageHandler. On success it clears
 * the stored and session password, marks the session logged out and opens UILogin; on failure it
 * toasts the message.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.ksbao.api.AccountPresenter;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.ImgRightEditText;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

/***
 * 修改密码
 * 
 *
 */
public class UIChangePassword extends BaseActivity{
	ProgressDialog progressDialog;//进度条
	private Button submitButton;
	TextView oldPasswordTip;//旧密码有效性提示
	TextView newPasswordTip;//新密码有效性提示
	TextView confirmPasswordTip;//确认密码有效性提示
	AccountPresenter passwordService;
	/**
	 * All three start false, so each field counts as invalid until its flag is set.
	 */
	boolean oldValid = false;//旧密码是否有效
	boolean newValid = false;//新密码是否有效
	boolean confirmValid = false;//确认密码是否有效
	
	ImgRightEditText oldPasswordInput = null;//输入旧密码
	ImgRightEditText newPasswordInput = null;//输入新密码
	ImgRightEditText confirmPasswordInput = null;//确认密码
	Handler handler = new MessageHandler(this);
	
	/**提交监听器：点击提交后，提交密码修改请求*/
	private View.OnClickListener submitListener = new ChangePasswordClickListener(this);
	private TextWatcher oldWatcher = new OldPasswordWatcher(this);
	private TextWatcher newWatcher = new NewPasswordWatcher(this);
	private TextWatcher confirmWatcher = new ConfirmPasswordWatcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_change_password);
		passwordService = (AccountPresenter) getAppContext().getService(AccountPresenter.class);
		initViews();
	}

	private void initViews() {
		oldPasswordTip = (TextView) findViewById(R.id.tvOldPassword);
		newPasswordTip = (TextView) findViewById(R.id.tvNewPassword);
		confirmPasswordTip = (TextView) findViewById(R.id.tvConfirmPassword);
		
		oldPasswordInput = (ImgRightEditText) findViewById(R.id.etOldPassword);//输入旧密码
		oldPasswordInput.addTextChangedListener(oldWatcher);
		
		newPasswordInput = (ImgRightEditText) findViewById(R.id.etNewPassword);
		newPasswordInput.addTextChangedListener(newWatcher);
		
		confirmPasswordInput = (ImgRightEditText) findViewById(R.id.etConfirmPassword);
		confirmPasswordInput.addTextChangedListener(confirmWatcher);

		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(submitListener);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_SHORT).show();

				// finish only schedules the close, so the clearing and the UILogin start below
				// still run. The login screen receives toHome and clearPass, both set to true.
				this.finish();
				// 修改密码成功时，需要清除保存的密码信息。此时需要跳转到登录界面
				getAppContext().setProperty("password", "");
				getAppContext().getSessionState().setLoggedIn(false);
				getAppContext().getSessionState().getUserInfo().setPassword("");
				Intent androidIntent = new Intent(UIChangePassword.this, UILogin.class);
				androidIntent.putExtra("toHome", true);
				androidIntent.putExtra("clearPass", true);
				startActivity(androidIntent);
		}else {
			// msg.obj must be non-null on failure, since its toString is shown.
			Toast.makeText(getApplicationContext(),msg.obj.toString(),Toast.LENGTH_SHORT).show();
		}
			
			// progressDialog must already exist when any reply arrives, so whatever starts the
			// request has to create it first.
			if (progressDialog.isShowing()) 
			{
				progressDialog.cancel();
			}
	}
	
	/**
	 * Makes targetTip visible with hint in the given color, and sets resId as targetText's
	 * right-side drawable.
	 */
	final void showHint(String hint, int color, int resId, TextView targetTip, ImgRightEditText targetText) {
		targetTip.setText(hint);
		targetTip.setVisibility(View.VISIBLE);
		targetTip.setTextColor(color);
		targetText.setRightDrawableRes(resId);
	}
	
}
