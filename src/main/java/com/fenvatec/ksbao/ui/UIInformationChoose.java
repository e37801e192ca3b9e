/*
 * Shows a choice between an information button and a product button. Both share one click listener
 * instance built with this activity.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class UIInformationChoose extends BaseActivity{
	private Button informationButton;
	private Button productButton;
	/**
	 * Field initialisers run before onCreate, so the listener already exists when both buttons are
	 * wired to it.
	 */
	View.OnClickListener clickListener = new InformationChooseClickListener(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_test_information_choose);
		informationButton = (Button) findViewById(R.id.imageView_information);
		productButton = (Button) findViewById(R.id.imageView_product);
		informationButton.setOnClickListener(clickListener);
		productButton.setOnClickListener(clickListener);
	}
	
}
