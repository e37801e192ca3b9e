/*
 * Watches vertical drags on a ScrollView and asks the host's answerListener to enter or leave full
 * screen by passing a throwaway View whose tag names the request. The last y position is kept in
 * host.baseDp, so each move is compared with the previous event.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ScrollView;

/**
 * 全屏事件监听器
 */
class FullScreenTouchListener implements OnTouchListener {
	float startY;
	final TestPagerAdapter host;

	FullScreenTouchListener(TestPagerAdapter host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ScrollView sv = (ScrollView) v;
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			host.baseDp = event.getY();
		}
		if (MotionEvent.ACTION_MOVE == event.getAction()) {
			startY = event.getY();

			// An upward drag of more than 3 pixels while scrolled past 50 enters full screen;
			// baseDp 200 and y 195 give -5.
			if (startY - host.baseDp < -3 && sv.getScrollY() > 50) {
				// 进入全屏
				View tag = new View(TestPagerAdapter.context);
				tag.setTag("fullScrean");
				host.answerListener.onClick(tag);
			} else if (startY - host.baseDp > 3) {
				// 退出全屏
				View tag = new View(TestPagerAdapter.context);
				tag.setTag("unFullScrean");
				host.answerListener.onClick(tag);
			}
			host.baseDp = event.getY();
		}
		// Returning false lets the ScrollView still handle the touch and scroll.
		return false;
	}
}
