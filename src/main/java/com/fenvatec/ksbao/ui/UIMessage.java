/*
 * Shows the text passed in the intent's message extra, with a button handled by
 * MessageCloseClickListener. While checkSDCard is set and external storage is unavailable,
 * finish() does not close the screen and shows a toast instead.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvatec.ksbao.StorageUtils;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class UIMessage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate, so BaseActivity's onCreate already sees false.
		needLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_message);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TextView tv_msg = (TextView)findViewById(R.id.tv_msg);
		String message = this.getIntent().getStringExtra("message");
		tv_msg.setText(message);
		findViewById(R.id.btnSure).setOnClickListener(
				new MessageCloseClickListener(this));
	}

	@Override
	public void finish() {
		boolean checkSDCard = this.getIntent().getBooleanExtra("checkSDCard", false);
		if (checkSDCard && !StorageUtils.isExternalStorageAvailable()) {
			CommonUtils.showToast(getAppContext(), "您的SD卡已经移除，请插入SD卡后操作");
		} else {
			super.finish();
		}
	}
}
