/*
 * Smoothly scrolls the statistics chart toward today's column, in steps of two-thirds of the
 * screen width.
 */
package com.fenvatec.ksbao.ui;

import com.fenvatec.ksbao.common.AppUtils;

class ScrollRunnable implements Runnable {
	private final UINetworkStatistics statistics;

	ScrollRunnable(UINetworkStatistics statistics) {
		this.statistics = statistics;
	}

	@Override
	public void run() {
		// 根据日期计算出X轴的个数，需要滚动条平滑滚动
		int x = AppUtils.dpToPx(statistics, 20.0F) * (statistics.today - 1);
		int step = statistics.getWindowManager().getDefaultDisplay().getWidth() * 2 / 3;
		// Example: with today 15, 20dp as 60px and a width of 1080, x is 840 and step is 720, so
		// dx rounds down to 720.
		int dx = x / step * step;
		statistics.scrollView.smoothScrollTo(dx, 0);
	}
}
