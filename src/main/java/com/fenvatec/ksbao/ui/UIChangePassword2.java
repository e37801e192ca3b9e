/*
 * Second password-change screen, laid out by ui_change_password2 with its own view IDs and its own
 * watcher and click-listener classes, but following the same flow as UIChangePassword. The
 * package-visible fields and flags are reachable by those helper classes, and a MessageHandler
 * routes the AccountPresenter reply into handleMessage. Success finishes the screen, wipes the
 * saved password property and session password, sets the session logged out and starts UILogin.
 * Any other result toasts msg.obj.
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

/**
 * 修改密码
 *
 */
public class UIChangePassword2 extends BaseActivity{
	TextView oldPasswordTip;
	TextView newPasswordTip;
	TextView confirmPasswordTip;
	ImgRightEditText oldPasswordInput;//输入旧密码
	ImgRightEditText newPasswordInput;
	ImgRightEditText confirmPasswordInput;
	private Button submitButton;
	AccountPresenter passwordService;
	ProgressDialog progressDialog;//进度条
	/**
	 * All three start false; this class only declares them for the watcher and listener classes.
	 */
	boolean oldValid = false;//旧密码是否有效
	boolean newValid = false;//新密码是否有效
	boolean confirmValid = false;//确认密码是否有效

	Handler handler = new MessageHandler(this);
	
	private View.OnClickListener submitListener = new ChangePassword2ClickListener(this);
	private TextWatcher oldWatcher = new OldPassword2Watcher(this);
	private TextWatcher newWatcher = new NewPassword2Watcher(this);
	private TextWatcher confirmWatcher = new ConfirmPassword2Watcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_change_password2);
		passwordService = (AccountPresenter) getAppContext().getService(AccountPresenter.class);
		initViews();
	}

	private void initViews() {
		oldPasswordTip = (TextView) findViewById(R.id.OldPassword_tip);
		newPasswordTip = (TextView) findViewById(R.id.NewPassword_tip);
		confirmPasswordTip = (TextView) findViewById(R.id.ConfirmNewPassword_tip);
		
		//输入旧密码
		oldPasswordInput = (ImgRightEditText) findViewById(R.id.OldPassword);
		oldPasswordInput.addTextChangedListener(oldWatcher);
		
		newPasswordInput = (ImgRightEditText) findViewById(R.id.NewPassword);
		newPasswordInput.addTextChangedListener(newWatcher);
		
		confirmPasswordInput = (ImgRightEditText) findViewById(R.id.ConfirmNewPassword);
		confirmPasswordInput.addTextChangedListener(confirmWatcher);

		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(submitListener);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_SHORT).show();
				// finish only marks the activity to close, so the clearing and the UILogin start
				// below still run.
				this.finish();
				// 修改密码成功时，需要清除保存的密码信息。此时需要跳转到登录界面
				getAppContext().setProperty("password", "");
				getAppContext().getSessionState().setLoggedIn(false);
				getAppContext().getSessionState().getUserInfo().setPassword("");
				Intent androidIntent = new Intent(UIChangePassword2.this, UILogin.class);
				androidIntent.putExtra("toHome", true);
				androidIntent.putExtra("clearPass", true);
				startActivity(androidIntent);
		}else {
			// Relies on msg.obj being non-null for any reply that is not OK.
			Toast.makeText(getApplicationContext(),msg.obj.toString(),Toast.LENGTH_SHORT).show();
		}
			// Runs for both outcomes. progressDialog has to be created before the request is sent,
			// or this dereference fails.
			if (progressDialog.isShowing()) 
			{
				progressDialog.cancel();
			}
	}
	
	/**
	 * Unlike the final version in UIChangePassword, this one is protected. It shows the hint in
	 * the given color and swaps the field's right drawable to resId.
	 */
	protected void showHint(String hint, int color, int resId, TextView targetTip, ImgRightEditText targetText) {
		targetTip.setText(hint);
		targetTip.setVisibility(View.VISIBLE);
		targetTip.setTextColor(color);
		targetText.setRightDrawableRes(resId);
	}
	
}
