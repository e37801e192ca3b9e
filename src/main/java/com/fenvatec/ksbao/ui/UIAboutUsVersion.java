/*
 * Displays the app's version name, read from the AppContext singleton, in the gray_msg_version
 * view of the ui_about_us2_version layout, keeping no other state.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/*
* 当前版本
* */
public class UIAboutUsVersion extends BaseActivity {

	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_about_us2_version);
		initVersion();
	}

	private void initVersion() {
		versionText = (TextView) findViewById(R.id.gray_msg_version);
		String version=AppContext.getInstance().getVersionName();
		versionText.setText(version);
	}


}
