/*
 * Immutable pair of a day number and that day's traffic, both fixed in the constructor.
 */
package com.fenvatec.ksbao.bean;

/**
 * 一天的流量统计
 */
public class TrafficDay {

	private int day;// 日
	private long traffic;// 流量（KB）

	public TrafficDay(int day, long traffic) {
		this.day = day;
		this.traffic = traffic;
	}

	public int getDay() {
		return day;
	}

	public long getTraffic() {
		return traffic;
	}
}
