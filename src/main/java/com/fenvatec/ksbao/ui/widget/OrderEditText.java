/*
 * An EditText whose formatCode strips spaces from a code and regroups it into space-separated
 * blocks of four.
 */
package com.fenvatec.ksbao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenvatec.ksbao.util.CommonUtils;

/**
 * 充值码输入框。
 */
public class OrderEditText extends EditText
{
	public OrderEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**每 4 位一组，组间加空格，例如 "ABCDEFGHIJ" 变成 "ABCD EFGH IJ"*/
	public String formatCode(String code)
	{
		String text = CommonUtils.removeSpaces(code);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			// Spaces go before indices 4, 8, 12 and so on, so a full final group gets no trailing
			// space.
			if (i > 0 && i % 4 == 0)
				sb.append(' ');
			sb.append(text.charAt(i));
		}
		return sb.toString();
	}
}
