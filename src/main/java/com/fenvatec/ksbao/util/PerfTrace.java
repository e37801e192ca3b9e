/*
 * Times named steps: begin stores the start in a shared static map, and end removes it and logs
 * the elapsed milliseconds.
 */
package com.fenvatec.ksbao.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录一段处理的耗时，写入日志
 */
public class PerfTrace {

	private static final Map<String, Long> starts = new HashMap<String, Long>();

	public static void begin(String name) {
		starts.put(name, System.currentTimeMillis());
	}

	public static void end(String name) {
		// An end without a begin logs nothing, and a repeated begin restarts the timing.
		Long start = starts.remove(name);
		if (start != null) {
			Log.i("PerfTrace", name + ": " + (System.currentTimeMillis() - start) + "ms");
		}
	}
}
