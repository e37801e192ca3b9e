/*
 * Static pass-throughs that hand a context, event name, page name, parameter map or throwable
 * directly to static methods of b_2. The two methods without a context parameter first ask
 * ServiceLocator for the current activity and make the b_2 call only when one is returned, so they
 * do nothing while no activity is current.
 */
package com.fenvatec.ksbao.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.a.b_2;
import com.fenvatec.ksbao.ServiceLocator;

import java.util.HashMap;

public class StatisticsHelper {

    public static void startSession(Context context) {
        b_2.b(context);
    }

    public static void endSession(Context context) {
        b_2.a(context);
    }

    public static void sendPending(Context context) {
        b_2.f(context);
    }

    public static void logEvent(Context context, String event) {
        b_2.c(context, event);
    }

    public static void logEventWithParams(Context context, String event, HashMap<String, String> params) {
        b_2.a(context, event, params);
    }

    public static void logPageView(Context context, String page) {
        b_2.b(context, page);
    }

    public static void logEventInCurrentActivity(String event) {
        Activity activity = ServiceLocator.getInstance().currentActivity();
        if (activity != null) {
            b_2.b(activity, event);
        }
    }

    public static void reportError(Context context, Throwable e) {
        b_2.a(context, e);
    }

    public static void reportErrorInCurrentActivity(Throwable e) {
        Activity activity = ServiceLocator.getInstance().currentActivity();
        if (activity != null) {
            b_2.a(activity, e);
        }
    }

}
