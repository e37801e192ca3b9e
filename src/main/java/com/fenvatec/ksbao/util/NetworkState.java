/*
 * Keeps static flags about the server connection and turns string resources into request
 * addresses, filling in any placeholders from the arguments.
 */
package com.fenvatec.ksbao.util;

import android.content.Context;

/**
 * 网络地址：接口地址都在 res/values/urls.xml，由同一个服务器地址（server_host）拼成
 */
public class NetworkState {
	/** 启动时服务器域名是否解析成功（DomainResolveTask） */
	public static boolean domainResolved;
	/** 为 false 时检查更新改用 customUrl */
	public static boolean useDefaultUrl = true;
	public static String customUrl;

	/**
	 * 取接口地址，args 依次填入地址中的 %1$s、%2$s ...
	 */
	public static String buildUrl(Context context, int resId, Object... args) {
		// Context.getString with arguments formats like String.format.
		return context.getString(resId, args);
	}

	public static String getApiUrl(Context context, int resId) {
		return context.getString(resId);
	}
}
