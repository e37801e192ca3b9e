/*
 * Offers male, female and cancel buttons, each wired to a listener object built with this
 * activity. initViews also copies username, region, email and tel from the launching intent.
 * saveGender stores the choice in gender, builds a UserProfile and submits it through the
 * NoticeService taken from the app context, with a new GenderHandler receiving the reply. Touches
 * outside the buttons are left unconsumed, and Back closes the screen.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fenvatec.ksbao.api.NoticeService;
import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class UIGender extends BaseActivity {
	private NoticeService userInfoService;
	private Button manButton;
	private Button womanButton;
	private Button cancelButton;
	String username;
	private String region;
	private String email;
	private String tel;
	/** 提交的性别（true 为男），GenderHandler 成功时写入用户信息 */
	boolean gender;
	View.OnClickListener manClickListener = new GenderMaleListener(this);
	View.OnClickListener womanClickListener = new GenderFemaleListener(this);
	View.OnClickListener cancelClickListener = new GenderCancelListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DEBUG = false;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_gender);
		// The service is fetched in onCreate, before any button can reach saveGender.
		this.userInfoService = (NoticeService) getAppContext().getService(
				NoticeService.class);
		this.initViews();
	}

	private void initViews() {
		manButton = (Button) findViewById(R.id.btn_man);
		manButton.setOnClickListener(manClickListener);
		womanButton = (Button) findViewById(R.id.btn_woman);
		womanButton.setOnClickListener(womanClickListener);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(cancelClickListener);
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		region = intent.getStringExtra("region");
		region = intent.getStringExtra("region");
		email = intent.getStringExtra("email");
		tel = intent.getStringExtra("tel");
	}


	void saveGender(boolean isMale) {
		gender = isMale;
		GenderHandler handler = new GenderHandler(this);
		StringBuilder values = new StringBuilder();
		values.append(username).append("/").append(region).append("/");
		String birthday = "1992-01-10";
		values.append(birthday).append("/");
		values.append(isMale).append("/");
		values.append(email).append("/").append(tel);
		// Only the sex gets a real value in the submitted profile; nickname, address, email and
		// phone are set to null explicitly.
		UserProfile profile = new UserProfile();
		profile.setNickName(null);
		profile.setAddress(null);
		profile.setMale(isMale);
		profile.setEmail(null);
		profile.setPhone(null);
		userInfoService.submit(profile, handler);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves every touch event unconsumed at the activity level.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		// Back is reported as handled on every event, repeats included, but only the first press
		// finishes the screen. Other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
