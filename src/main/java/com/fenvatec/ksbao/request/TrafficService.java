/*
 * Counts mobile data per day. Each getTodayTraffic call compares the current TrafficStats total
 * with the stored last total and adds the difference to today's property.
 */
package com.fenvatec.ksbao.request;

import android.net.TrafficStats;

import com.fenvatec.ksbao.base.BaseContextHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 移动网络流量统计：按天累计TrafficStats的收发字节数，存于属性traffic_yyyy-MM-dd
 */
public class TrafficService extends BaseContextHolder {

	private static final String LAST_COUNT = "traffic_last";

	private static String key(Date date) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
		// English locale keeps the digits in the key ASCII.
		return "traffic_" + new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
	}

	private long readLong(String key) {
		String value = getAppContext().getProperty(key);
		return value == null ? 0 : Long.parseLong(value);
	}

	/**
	 * 把上次统计以来的流量记到今天，返回今天的流量（字节）
	 */
	public synchronized long getTodayTraffic() {
		// TrafficStats returns UNSUPPORTED, which is -1, where counts are unavailable; clamping to
		// 0 keeps that from lowering the total.
		long count = Math.max(TrafficStats.getMobileRxBytes(), 0) + Math.max(TrafficStats.getMobileTxBytes(), 0);
		long last = readLong(LAST_COUNT);
		// 计数比上次小说明重启过，从0重新计
		long added = count >= last ? count - last : count;
		String today = key(new Date());
		long traffic = readLong(today) + added;
		getAppContext().setProperty(today, String.valueOf(traffic));
		getAppContext().setProperty(LAST_COUNT, String.valueOf(count));
		return traffic;
	}

	/**
	 * 本月某天的流量（字节）
	 */
	public long getTraffic(int day) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, day);
		return readLong(key(c.getTime()));
	}
}
