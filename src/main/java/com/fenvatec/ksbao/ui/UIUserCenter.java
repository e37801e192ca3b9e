/*
 * Shows a greeting for the user passed in the "user" intent extra and handles logout. onCreate
 * looks up AccountApi and UpdateManager from the app context. onResume reads the user and sets the
 * greeting text. logout asks AccountApi to log out; on success it toasts and opens UILogin,
 * otherwise it toasts an error.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.ksbao.api.AccountApi;
import com.fenvatec.ksbao.api.UpdateManager;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class UIUserCenter extends BaseActivity {

	/**
	 * 用户业务处理
	 */
	private AccountApi userService;
	/**
	 * 应用业务处理
	 */
	private UpdateManager updateRepository;
	private LoginInfo user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_user_center);
		userService = (AccountApi) this.getAppContext().getService(AccountApi.class);
		updateRepository = (UpdateManager) this.getAppContext().getService(UpdateManager.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, not once in onCreate, so the greeting follows the current intent;
		// with no extra the greeting text is left as it is.
		user = (LoginInfo) this.getIntent().getSerializableExtra("user");
		if (user != null) {
		    ((TextView) this.findViewById(R.id.user_info)).setText("Hello, " + user.getUserName() + "!");
		}
	}
	
	public void logout(View view) {
		// The login screen is started only when logout reports success; this screen is not
		// finished in either branch.
		if (userService.logout()) {
			// Both branches read user.getUserName(), so this screen must have been opened with a
			// "user" extra.
			Toast.makeText(getAppContext(), "Logout Success! - " + user.getUserName(), Toast.LENGTH_LONG).show();
			this.startActivity(new Intent(this.getAppContext(), UILogin.class));
		} else {
			Toast.makeText(getAppContext(), "Logout Error! - " + user.getUserName(), Toast.LENGTH_LONG).show();
		}
	}
	
}
