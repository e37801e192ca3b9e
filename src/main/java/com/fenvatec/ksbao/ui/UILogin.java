/*
 * Login screen: onCreate takes the AccountApi and AvatarPresenter services from the app context
 * and restores the stored username. It also restores the stored password, but only when the
 * remb_pwd property equals "true", and then looks up a cached avatar for that name. Clicks, focus
 * changes and username text changes go to separate listener classes, and each of them receives
 * this activity. onLoginClick builds a LoginInfo from the trimmed fields and passes it, with a
 * LoginResultHandler, to AccountApi.login. finish() may open UISubjectCenter when the starting
 * intent asks for it.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.ksbao.api.AccountApi;
import com.fenvatec.ksbao.api.AvatarPresenter;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.common.ImgRightEditText;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

// 登录
public class UILogin extends BaseActivity {
	// 用户名编辑框
	ImgRightEditText usernameEdit;
	// 密码编辑框
	ImgRightEditText passwordEdit;
	// 清除输入框
	ImageView nameIcon, passwordIcon;
	private AccountApi loginService;
	ProgressDialog progressDialog;
	private AvatarPresenter userService;

	private TextView findPasswordView, registerView, loginButton,
			freeLoginButton;

	/**
	 * Both clear icons share one listener, and the view id picks which edit box is emptied; any
	 * other id does nothing.
	 */
	private View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivName:
				usernameEdit.setText("");
				break;
			case R.id.ivPassWord:
				passwordEdit.setText("");
				break;
			}
		}
	};

	// 找回密码和注册链接
	View.OnClickListener linkClickListener = new LoginLinkClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needLogin = false;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_login);
		loginService = (AccountApi) getAppContext().getService(AccountApi.class);
		userService = (AvatarPresenter) getAppContext().getService(AvatarPresenter.class);
		findPasswordView = (TextView) findViewById(R.id.tvFindpassword);
		// 添加下划线
		findPasswordView.setText(Html.fromHtml("<u>" + "找回密码" + "</u>"));
		findPasswordView.setOnClickListener(linkClickListener);
		registerView = (TextView) findViewById(R.id.tvFeedback);
		// 添加下划线
		registerView.setText(Html.fromHtml("<u>" + "立即注册" + "</u>"));
		registerView.setOnClickListener(linkClickListener);
		usernameEdit = (ImgRightEditText) findViewById(R.id.autoCompleteTVName);
		passwordEdit = (ImgRightEditText) findViewById(R.id.etPassword);
		loginButton = (TextView) findViewById(R.id.login);
		freeLoginButton = (TextView) findViewById(R.id.free_login);

		nameIcon = (ImageView) findViewById(R.id.ivName);
		nameIcon.setOnClickListener(iconClickListener);
		passwordIcon = (ImageView) findViewById(R.id.ivPassWord);
		passwordIcon.setOnClickListener(iconClickListener);

		// 加载默认用户和密码
		if (getAppContext().containsProperty("username")) {
			usernameEdit.setText(getAppContext().getProperty("username"));

			if (getAppContext().containsProperty("remb_pwd")
					&& getAppContext().getProperty("remb_pwd").equals("true")) {
				passwordEdit.setText(getAppContext()
						.getProperty("password"));
			}
		}
		// Runs after the pre-fill so the avatar lookup uses the restored username, or the empty
		// string when none was stored.
		checkUsername();

		// 登录按钮
		loginButton.setOnClickListener(new LoginSubmitListener(this));

		// 密码框输入控件
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
		// 登录名框输入控件
		usernameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));

		usernameEdit.addTextChangedListener(new LoginTextWatcher(this));

		freeLoginButton.setOnClickListener(new SubjectCenterClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume from the intent that started this screen, so the password is
		// cleared each time the screen comes back to the front while the extra is true.
		boolean clearPass = this.getIntent().getBooleanExtra("clearPass",
				false);
		if (clearPass) {
			passwordEdit.setText("");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// When the starting intent carries toHome=true, closing the login screen opens
		// UISubjectCenter in its place.
		boolean toHome = this.getIntent().getBooleanExtra("toHome", false);
		if (toHome) {
			Intent toSubjectCenter = new Intent(UILogin.this,
					UISubjectCenter.class);
			startActivity(toSubjectCenter);
		}

		// These two calls run on every finish, whether or not toHome was set, and always in this
		// order.
		CommonUtils.hideSubjectCenter();
		CommonUtils.showSubjectCenter();
	}

	public void checkUsername() {
		String username = usernameEdit.getText().toString();
		userService.loadCachedAvatar(username, new LoginImageHandler(this));
	}

	public void onLoginClick(View v) {
		// There are two network gates: a false result here ends the click silently, and a network
		// type of 0 from the app context falls through to the no-network toast below.
		if (!CommonUtils.checkNetworkAvailable(UILogin.this)) {
			return;
		}

		if (getAppContext().getNetworkType() != 0) {
			// The dialog is kept in a field rather than a local variable, and it is shown before
			// the request is sent.
			progressDialog = CommonUtils.showLoadingDialog(UILogin.this, null);
			LoginInfo request = new LoginInfo();
			request.setUserName(usernameEdit.getText().toString().trim());
			request.setPassword(passwordEdit.getText().toString().trim());
			// Both flags are set to true on every login request, whatever the user chose on this
			// screen.
			request.setRememberPassword(true);
			request.setAutoLogin(true);
			LoginResultHandler callback = new LoginResultHandler(this, request);
			loginService.login(request, callback);
		} else {
			CommonUtils.showToast(this, "没有网络");
		}
	}

	private void setLoginLabel() {
		// 登录页设置标题
		TextView tvTitle = getTitleView();
		tvTitle.setText("");
		tvTitle.append("登  录");
	}

	/**
	 * Only the first back press (repeat count 0) opens the exit dialog. Repeated back presses
	 * return true; every other key is passed to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			CommonUtils.showExitDialog(this);
			return false;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
