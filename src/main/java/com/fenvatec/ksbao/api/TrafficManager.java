/*
 * Fills a list supplied by the caller with one TrafficDay per day of the current month up to
 * today. Each day's byte count comes from TrafficService and is converted to KB. hasTraffic then
 * checks such a list for any non-zero day other than today.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.bean.TrafficDay;
import com.fenvatec.ksbao.request.TrafficService;

import java.util.Calendar;
import java.util.List;

/**
 * 流量统计：本月每天的流量
 */
public class TrafficManager extends BaseApiController {

	private static final long serialVersionUID = 5043627195317462805L;

	private TrafficService trafficService;

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		trafficService = (TrafficService) getAppContext().getService(TrafficService.class);
	}

	/**
	 * 把本月1日到今天每天的流量（KB）放入list，然后发出what 1
	 */
	public void parseTrafficList(List<TrafficDay> list, Handler handler) {
		// The list is reused, so it is cleared to keep repeated calls from appending a second run
		// of days.
		list.clear();
		// Called before the per-day loop. Its return value is not used here.
		trafficService.getTodayTraffic();
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= today; day++) {
			// Integer division, so 1,536 bytes gives 1 KB and anything under 1,024 gives 0.
			list.add(new TrafficDay(day, trafficService.getTraffic(day) / 1024));
		}
		// Sent synchronously from the calling thread, after the list is filled.
		handler.sendEmptyMessage(STATE_OK);
	}

	/**
	 * 今天以前有没有流量记录
	 */
	public boolean hasTraffic(List<TrafficDay> list) {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		for (TrafficDay day : list) {
			// Only the day of the month is compared, so today's entry is ignored.
			if (day.getDay() != today && day.getTraffic() > 0) {
				return true;
			}
		}
		return false;
	}
}
