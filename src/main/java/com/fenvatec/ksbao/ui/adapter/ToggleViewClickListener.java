/*
 * Holds a pager-adapter reference plus a target view and button fixed at construction, so each
 * listener acts only on the pair it was built with; nothing here hides the view again.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.view.View;
import android.widget.Button;

class ToggleViewClickListener implements View.OnClickListener {
	final TestPagerAdapter owner;

	private final Button button;
	private final View view;
	ToggleViewClickListener(final TestPagerAdapter pagerAdapter, View view, Button button) {
		owner = pagerAdapter;
		this.view = view;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// The click reveals the view and hides the button.
		view.setVisibility(View.VISIBLE);
		button.setVisibility(View.GONE);
	}
}
