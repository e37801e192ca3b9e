/*
 * Writes the full current text of an input field into the question's user answer on every change,
 * so the stored answer follows the field; the before and after callbacks do nothing.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.ksbao.bean.Question;

class SearchTextWatcher implements TextWatcher {
	final TestPagerAdapter owner;

	private final Question question;
	SearchTextWatcher(final TestPagerAdapter pagerAdapter, Question question) {
		owner = pagerAdapter;
		this.question = question;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		question.setUserAnswer(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
