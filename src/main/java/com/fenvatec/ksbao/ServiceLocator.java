/*
 * Keeps the registered activities in registration order and treats the last one as the front
 * screen, for callers such as the crash handler. The singleton is tied to the AppContext that
 * existed when it was built. If getInstance later sees a different AppContext, it starts over with
 * a new, empty list. remove and exitApp finish activities as well as dropping them from the list.
 */
package com.fenvatec.ksbao;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 运行中Activity的登记表：BaseActivity在onCreate时登记，在onDestroy时移除
 */
public class ServiceLocator {

	private static ServiceLocator instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	/** 登记表属于创建它的Application：应用重新创建时登记表也重新开始 */
	private AppContext app;

	public static ServiceLocator getInstance() {
		// If AppContext is still null, both sides are null and the existing instance is kept.
		if (instance == null || instance.app != AppContext.getInstance()) {
			instance = new ServiceLocator();
			instance.app = AppContext.getInstance();
		}
		return instance;
	}

	public void register(Activity activity) {
		// Duplicates are not checked, so registering the same activity twice adds two entries.
		activities.add(activity);
	}

	/**
	 * 返回最后登记的该类Activity，没有登记时返回null
	 */
	public Activity getActivity(Class clazz) {
		// Scans from the end so the newest instance wins. The class must match exactly, so
		// subclasses do not match.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass().equals(clazz)) {
				return activities.get(i);
			}
		}
		return null;
	}

	/**
	 * 结束并移除该类的Activity
	 */
	public void remove(Class clazz) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(clazz)) {
				// Removing through the iterator avoids ConcurrentModificationException during the
				// loop. Every matching instance is finished, not only the last one.
				it.remove();
				activity.finish();
			}
		}
	}

	/**
	 * 最前面（最后登记）的Activity
	 */
	public Activity currentActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public Context getContext() {
		return AppContext.getInstance();
	}

	/**
	 * 结束所有Activity，退出程序
	 */
	public void exitApp(Context context) {
		// Iterates over a copy after clearing, so the registry is already empty and changes made
		// to it while activities finish do not disturb this loop.
		List<Activity> list = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : list) {
			activity.finish();
		}
	}
}
