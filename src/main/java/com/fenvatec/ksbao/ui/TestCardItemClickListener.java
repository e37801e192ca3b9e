/*
 * Moves the running test pager to the tapped answer-card item and then closes the card screen.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.ServiceLocator;

class TestCardItemClickListener implements AdapterView.OnItemClickListener {
	TestCardItemClickListener(UITestCardResult result) {
		this.result = result;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UITestPager pager = (UITestPager) ServiceLocator.getInstance().getActivity(
				UITestPager.class);
		// The row id, not the position, is cast to int and used as the page index, and the pager
		// comes from the service locator.
		pager.setPage((int) id);
		result.finish();
	}

	final UITestCardResult result;
}
