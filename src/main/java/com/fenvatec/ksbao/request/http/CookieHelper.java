/*
 * Holds app-wide static state: one RequestManager and one persistent cookie store, which are
 * recreated when a different AppContext asks. The login cookie is parsed into a BasicClientCookie
 * for the server host, so the client sends it with its requests, and getCookie rebuilds the same
 * text form.
 */
package com.fenvatec.ksbao.request.http;

import android.net.Uri;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.siliuji.R;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 登录 Cookie 的保存，以及共用这份 Cookie 的请求客户端
 */
public class CookieHelper {
	private static AppContext owner;
	private static RequestManager manager;
	private static PersistentCookieStore cookieStore;

	/**
	 * 同一个 AppContext 共用一个客户端和一份 Cookie
	 */
	public static synchronized RequestManager getRequestManager(AppContext context) {
		// The comparison is by identity, so a new AppContext instance replaces both the client and
		// the cookie store.
		if (owner != context) {
			owner = context;
			cookieStore = new PersistentCookieStore(context);
			manager = new RequestManager();
			manager.setCookieStore(cookieStore);
		}
		return manager;
	}

	public static RequestManager getClient(AppContext context) {
		return getRequestManager(context);
	}

	public static DefaultHttpClient getHttpClient() {
		return (DefaultHttpClient) getRequestManager(AppContext.getInstance()).getHttpClient();
	}

	private static synchronized PersistentCookieStore getCookieStore() {
		// Called first so that the store exists before it is used.
		getRequestManager(AppContext.getInstance());
		return cookieStore;
	}

	/**
	 * 保存登录返回的 Cookie，格式如 ".ASPXAUTH=值; path=/"，发往服务器的请求都带上它
	 */
	public static void saveCookie(String cookie) {
		AppContext context = AppContext.getInstance();
		String[] parts = cookie.split(";");
		// The first part must contain '='; ".ASPXAUTH=abc" gives the name ".ASPXAUTH" and the
		// value "abc".
		int index = parts[0].indexOf('=');
		BasicClientCookie item = new BasicClientCookie(parts[0].substring(0, index).trim(),
				parts[0].substring(index + 1).trim());
		// The domain is the host of the server_host resource, so the cookie matches requests to
		// that host.
		item.setDomain(Uri.parse(context.getString(R.string.server_host)).getHost());
		item.setPath("/");
		for (int i = 1; i < parts.length; i++) {
			String part = parts[i].trim();
			// Of the attributes, only path is read: " path=/api" sets the path to "/api", and all
			// others are ignored.
			if (part.toLowerCase().startsWith("path=")) {
				item.setPath(part.substring(5));
			}
		}
		getCookieStore().addCookie(item);
	}

	/**
	 * 返回保存的登录 Cookie（格式同 saveCookie），没有时返回空串
	 */
	public static String getCookie() {
		for (Cookie cookie : getCookieStore().getCookies()) {
			// Only the cookie named .ASPXAUTH, matched in any letter case, is returned.
			if (cookie.getName().equalsIgnoreCase(".ASPXAUTH")) {
				return cookie.getName() + "=" + cookie.getValue() + "; path=" + cookie.getPath();
			}
		}
		return "";
	}

	public static void clearCookies() {
		getCookieStore().clear();
	}
}
