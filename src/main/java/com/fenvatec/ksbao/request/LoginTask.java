/*
 * Performs a login POST on a background thread. run serialises the user name, password and a
 * device id from AppUtils into a JSON body, then sends it with a new HttpClient that carries
 * device and version headers. On HTTP 200 it stores the .ASPXAUTH cookie through CookieHelper. The
 * callback receives the raw response whenever execute returns, whatever the status. An exception
 * or a missing response instead marks the session as logged out and reports failure.
 */
package com.fenvatec.ksbao.request;

import android.os.Build;
import android.util.Log;

import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.common.AppUtils;
import com.fenvatec.ksbao.request.http.CookieHelper;
import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.util.CommonUtils;

import java.net.ConnectException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * owner supplies the app context used for the device id, the version name and the session state.
 */
class LoginTask implements Runnable {
	final UserRequest owner;
	private final LoginInfo loginInfo;
	private final String url;
	private final ResponseCallback callback;

	LoginTask(UserRequest owner, LoginInfo loginInfo, String url,
			ResponseCallback callback) {
		this.owner = owner;
		this.loginInfo = loginInfo;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {

		HttpResponse response = null;
		StringEntity se = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("UserName", loginInfo.getUserName());
			jo.put("Pwd", loginInfo.getPassword());
			jo.put("LoginCheckCode", AppUtils.getUniqueId(owner.getAppContext()));
			se = new StringEntity(jo.toString(), HTTP.UTF_8);
		} catch (Exception e) {
			Log.e(UserRequest.TAG, "登录数据JSON出错", e);
		}
		// 设置请求参数
		HttpParams params = new BasicHttpParams();
		// 设置联接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		// Allows 10 s to connect and 60 s of socket inactivity; either timeout throws into the
		// catch below and ends in onFailure.
		HttpConnectionParams.setSoTimeout(params, 60000);
		DefaultHttpClient client = new DefaultHttpClient(params);

		// Zero retries, so a timed-out or dropped login is reported once instead of posting the
		// credentials again.
		HttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(
				0, false);
		client.setHttpRequestRetryHandler(retryHandler);
		client.addRequestInterceptor(new HeaderInterceptor(this));
		HttpPost post = new HttpPost(url);

		post.addHeader("Cache-Control", "no-cache");
		post.addHeader("Pragma", "no-cache");
		post.addHeader("Content-Type", "text/json");

		post.addHeader("Client-Type", "android");

		post.addHeader("AppVersion", owner.getAppContext().getVersionName());
		post.addHeader("SystemVersion", "SDK:" + Build.VERSION.SDK
				+ ", SystemVersion:" + Build.VERSION.RELEASE);
		post.addHeader("Phone", Build.MANUFACTURER + "" + Build.MODEL);

		// HeaderInterceptor sets the same user-agent again while the request is processed, so this
		// value holds either way.
		post.setHeader("user-agent", "android-ksbao_fenvatec");
		post.setEntity(se);
		try {
			response = client.execute(post);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String cookieValue = null;
				String cookieString = null;
				// The client is created inside run, so its store holds only cookies from this
				// exchange. If several .ASPXAUTH cookies appear, the last one wins. For example,
				// value abc with path / gives .ASPXAUTH=abc; path=/.
				List<Cookie> cookies = client.getCookieStore().getCookies();
				for (Cookie cookie : cookies) {
					if (cookie.getName().trim().equalsIgnoreCase(".ASPXAUTH")) {
						cookieValue = cookie.getValue();
						String cookiePath = cookie.getPath();
						cookieString = ".ASPXAUTH=" + cookieValue + "; path="
								+ cookiePath;
						cookieString = cookieString.trim();
					}
				}
				// A blank string, as when no auth cookie came back, skips the save.
				if (!CommonUtils.isBlank(cookieString)) {
					CookieHelper.saveCookie(cookieString);
				}
			}

		} catch (Exception e) {
			Log.e(UserRequest.TAG, "登录失败", e);
			owner.getAppContext().getSessionState().setLoggedIn(false);
			callback.onFailure(e, "登录失败");
			return;
		}
		
		if (response != null) {
			callback.onSuccess(response);
		} else {
			owner.getAppContext().getSessionState().setLoggedIn(false);
			callback.onFailure(new ConnectException("HttpResponse is Null!!!"),
					"无法获取请求响应");
		}
	}

}
