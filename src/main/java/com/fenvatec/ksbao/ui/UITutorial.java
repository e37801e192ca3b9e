/*
 * Shows one full-screen tutorial image chosen by the "tutorial" intent extra: "login", "subject",
 * or any other value for the sliding image. A click listener on the image handles taps.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/**
 * 使用教程
 *
 */
public class UITutorial extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.hideTitle = false;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_tutorial);
		Intent intent = this.getIntent();
		String tutorial = intent.getStringExtra("tutorial");
		
		ImageView iv = (ImageView) findViewById(R.id.ivTutorial);
		// The extra must be present, since equals is called on it directly.
		if (tutorial.equals("login")) {
			iv.setBackgroundResource(R.drawable.tutorial_login);
		} else if(tutorial.equals("subject")) {
			iv.setBackgroundResource(R.drawable.tutorial_subject);
		} else {
			iv.setBackgroundResource(R.drawable.turorial_sliding);
		}
		iv.setOnClickListener(new TutorialDoneClick(this));
		
	}

}
