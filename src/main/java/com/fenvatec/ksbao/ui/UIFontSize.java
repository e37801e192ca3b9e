/*
 * Lets the user pick one of five font sizes. onCreate wires the save and exit buttons to one
 * shared click listener and preselects the radio button that matches the "fontSize" string extra.
 * It then attaches a checked-change listener built with this activity. fontSize is package-visible
 * and keeps the value that came in with the intent.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvatec.ksbao.siliuji.R;

public class UIFontSize extends Activity {
	String fontSize;
	private Button saveButton;
	private Button exitButton;
	View.OnClickListener clickListener = new FontSizeClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_font_size);
		this.saveButton = (Button) findViewById(R.id.FrontSize_btnSave);
		this.saveButton.setOnClickListener(clickListener);
		this.exitButton = (Button) findViewById(R.id.FrontSize_btnExit);
		this.exitButton.setOnClickListener(clickListener);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.fontsize_radioGroup);
		// The extra is required: if it is absent, fontSize is null and the first equals call
		// throws a NullPointerException.
		fontSize = this.getIntent().getStringExtra("fontSize");
		if (fontSize.equals("1")) {
			RadioButton radio1 = (RadioButton) findViewById(R.id.fontsize_radio1);
			radio1.setChecked(true);
		} else if (fontSize.equals("2")) {
			RadioButton radio2 = (RadioButton) findViewById(R.id.fontsize_radio2);
			radio2.setChecked(true);
		} else if (fontSize.equals("3")) {
			RadioButton radio3 = (RadioButton) findViewById(R.id.fontsize_radio3);
			radio3.setChecked(true);
		} else if (fontSize.equals("4")) {
			RadioButton radio4 = (RadioButton) findViewById(R.id.fontsize_radio4);
			radio4.setChecked(true);
		} else {
			RadioButton radio5 = (RadioButton) findViewById(R.id.fontsize_radio5);
			radio5.setChecked(true);
		}
		// The listener is attached only after the initial setChecked, so the preselection does not
		// reach it.
		radioGroup
				.setOnCheckedChangeListener(new FontSizeCheckedListener(this));
	}
	
	
}
