/*
 * Serves two roles. As an Exception, static factories wrap a cause together with one of four type
 * codes, and showError turns that code into a toast text. As an UncaughtExceptionHandler built by
 * getAppExceptionHandler, it renders the stack trace and shows it in a dialog on the front
 * activity. When ServiceLocator has no registered activity, the exception goes instead to the
 * handler that was the default when this one was created.
 */
package com.fenvatec.ksbao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenvatec.ksbao.common.CommonUtils;

import org.json.JSONException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常信息：api回调把异常包装成本类，作为what=-4的msg.obj交给界面的Handler，由界面提示用户。
 * 也是应用的未捕获异常处理者（AppContext启动时安装）。
 */
public class ResultCallback extends Exception implements Thread.UncaughtExceptionHandler {

	private static final long serialVersionUID = 4160390282745218397L;

	public static final int TYPE_NETWORK = 1;
	public static final int TYPE_JSON = 2;
	public static final int TYPE_IO = 3;
	public static final int TYPE_RUNTIME = 4;

	private final int type;
	/**
	 * Transient, so it is not part of the serialized exception. It is set only on the instance
	 * from getAppExceptionHandler and stays null on the error wrappers.
	 */
	private transient Thread.UncaughtExceptionHandler defaultHandler;//系统默认的处理者

	private ResultCallback(int type, Throwable cause) {
		super(cause);
		this.type = type;
	}

	public static ResultCallback networkError(Throwable t) {
		return new ResultCallback(TYPE_NETWORK, t);
	}

	public static ResultCallback jsonError(Exception e) {
		return new ResultCallback(TYPE_JSON, e);
	}

	public static ResultCallback io(IOException e) {
		return new ResultCallback(TYPE_IO, e);
	}

	public static ResultCallback runtimeError(Exception e) {
		return new ResultCallback(TYPE_RUNTIME, e);
	}

	public static ResultCallback getAppExceptionHandler() {
		// The cause is null because this instance is installed as a handler, not thrown.
		ResultCallback handler = new ResultCallback(TYPE_RUNTIME, null);
		// Must be read before this object becomes the default, otherwise it would point to itself.
		handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		return handler;
	}

	/**
	 * 生成错误报告（异常及其堆栈），在最前面的界面上显示错误对话框；没有界面时交给系统默认的处理者
	 */
	@Override
	public void uncaughtException(Thread thread, final Throwable ex) {
		final Activity activity = ServiceLocator.getInstance().currentActivity();
		if (activity == null) {
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
			return;
		}
		final StringWriter report = new StringWriter();
		// The report is rendered on the crashing thread, so the UI runnable only needs the
		// finished text.
		ex.printStackTrace(new PrintWriter(report));
		// The dialog must be shown on the UI thread, while the crash may come from any thread.
		// When an activity exists, the default handler is not called.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				CommonUtils.showErrorDialog(activity, report.toString(), ex);
			}
		});
	}

	/**
	 * 以Toast提示错误信息
	 */
	public void showError(Context context) {
		Log.e("ResultCallback", "type " + type, getCause());
		String text;
		switch (type) {
		case TYPE_NETWORK:
			text = "网络连接失败，请检查网络后重试";
			break;
		case TYPE_JSON:
			text = "数据解析错误";
			break;
		case TYPE_IO:
			text = "文件读写错误";
			break;
		// TYPE_RUNTIME and any other code land here.
		default:
			text = "程序运行出错";
		}
		CommonUtils.showToast(context, text);
	}
}
