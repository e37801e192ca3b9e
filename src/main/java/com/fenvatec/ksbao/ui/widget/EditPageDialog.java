/*
 * Builds a page-number input dialog in code. initView must run before setOnConfirmListener or
 * getEditText, since both fields are created there.
 */
package com.fenvatec.ksbao.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 输入页码的对话框：一个输入框和一个确定按钮。
 */
public class EditPageDialog extends Dialog
{
	private EditText editText;
	private Button confirmButton;

	public EditPageDialog(Context context, int theme)
	{
		super(context, theme);
	}

	/**建立输入框和确定按钮，在 show 之后调用*/
	public void initView()
	{
		LinearLayout layout = new LinearLayout(getContext());
		editText = new EditText(getContext());
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Width 0 with weight 1 lets the input take all the space the button leaves.
		layout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		confirmButton = new Button(getContext());
		confirmButton.setText("确定");
		layout.addView(confirmButton);
		setContentView(layout);
	}

	public void setOnConfirmListener(View.OnClickListener listener)
	{
		// The listener reads the input itself through getEditText; the dialog never closes on its
		// own.
		confirmButton.setOnClickListener(listener);
	}

	public EditText getEditText()
	{
		return editText;
	}
}
