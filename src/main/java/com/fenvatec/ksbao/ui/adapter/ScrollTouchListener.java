/*
 * Copies the finger's Y position into the pager adapter's touchY on action codes 0 and 2, and
 * returns false so the touched view still handles the event and scrolls.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	final TestPagerAdapter2 pager;
	float lastY;

	ScrollTouchListener(final TestPagerAdapter2 pagerAdapter2) {
		pager = pagerAdapter2;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 0) {
			pager.touchY = event.getY();
		}
		if (2 == event.getAction()) { // 手指移动
			lastY = event.getY();
			pager.touchY = event.getY();
		}
		return false;
	}
}
