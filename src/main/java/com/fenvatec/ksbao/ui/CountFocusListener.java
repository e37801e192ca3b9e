/*
 * Copies the review-count box's content into a settings map shared with the adapter, under the key
 * "count", each time that box gains or loses focus.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.EditText;

import java.util.Map;

class CountFocusListener implements View.OnFocusChangeListener {
	final UIExamination.SettingAdapter adapter;
	private final Map map;

	CountFocusListener(UIExamination.SettingAdapter adapter, Map map) {
		this.adapter = adapter;
		this.map = map;
	}
	
	/**
	 * 复习数量输入框，焦点变化时记录输入的数量
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editText = (EditText) v;
		
		// The Editable itself is stored, not a String, so readers of the map must convert it.
		map.put("count", editText.getText());
	}
}
