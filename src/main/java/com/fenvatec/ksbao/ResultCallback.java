package com.fenvatec.ksbao;

import android.content.Context;
import android.util.Log;

import com.fenvatec.ksbao.common.CommonUtils;

import org.json.JSONException;

import java.io.IOException;

/**
 * 异常信息：api回调把异常包装成本类，作为what=-4的msg.obj交给界面的Handler，由界面提示用户。
 */
public class ResultCallback extends Exception {

	private static final long serialVersionUID = 4160390282745218397L;

	public static final int TYPE_NETWORK = 1;
	public static final int TYPE_JSON = 2;
	public static final int TYPE_IO = 3;
	public static final int TYPE_RUNTIME = 4;

	private final int type;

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
		default:
			text = "程序运行出错";
		}
		CommonUtils.showToast(context, text);
	}
}
