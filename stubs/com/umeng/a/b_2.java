// Stand-in for the Umeng analytics SDK (com.umeng.a.b_2, its agent class), which no registry serves.
// Nothing is sent anywhere: every call is kept in memory, in the order made, so it can be read back.
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b_2
{
	/** One recorded call: its kind ("resume", "pause", "flush", "event", "page", "error"), name and parameters. */
	public static class Record
	{
		public final String kind;
		public final String name;
		public final Map<String, String> params;

		Record(String kind, String name, Map<String, String> params)
		{
			this.kind = kind;
			this.name = name;
			this.params = params;
		}
	}

	public static final List<Record> RECORDS = new ArrayList<Record>();

	private static synchronized void add(String kind, String name, Map<String, String> params)
	{
		RECORDS.add(new Record(kind, name, params));
	}

	/** Session start of a screen. */
	public static void b(Context context)
	{
		add("resume", context.getClass().getName(), null);
	}

	/** Session end of a screen. */
	public static void a(Context context)
	{
		add("pause", context.getClass().getName(), null);
	}

	/** Send what is pending: nothing is pending here. */
	public static void f(Context context)
	{
		add("flush", null, null);
	}

	public static void c(Context context, String event)
	{
		add("event", event, null);
	}

	public static void a(Context context, String event, HashMap<String, String> params)
	{
		add("event", event, new HashMap<String, String>(params));
	}

	public static void b(Context context, String page)
	{
		add("page", page, null);
	}

	public static void a(Context context, Throwable e)
	{
		add("error", String.valueOf(e), null);
	}
}
