/*
 * Reads and changes the logged-in user's profile and phone binding through URLs built by
 * NetworkState. Reads are plain requests. submit turns a UserProfile into a JSON body and posts it
 * as text/json.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.NetworkState;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料与绑定信息请求（当前登录用户，凭登录 Cookie）
 */
public class NoticeApi extends ApiRequest {
	private static final long serialVersionUID = -2716439887654304512L;
	private static final String TAG = NoticeApi.class.getName();

	/**
	 * 获取个人资料
	 */
	public void fetchProfile(ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_user_info);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}

	/**
	 * 修改个人资料，为 null 的项不修改
	 */
	public void submit(UserProfile profile, ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.post_user_info);
		Log.i(TAG, "request url: " + url);
		StringEntity se = null;
		try {
			JSONObject jo = new JSONObject();
			// JSONObject.put with a null value removes the key, so null profile fields are simply
			// left out of the body.
			jo.put("NickName", profile.getNickName());
			jo.put("Address", profile.getAddress());
			// Sex is sent as a boolean, true for male.
			jo.put("Sex", profile.isMale());
			jo.put("Email", profile.getEmail());
			jo.put("Tel", profile.getPhone());
			// The body is encoded as UTF-8 text, so names and addresses may contain non-ASCII
			// characters.
			se = new StringEntity(jo.toString(), HTTP.UTF_8);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(url, se, "text/json", callback);
	}

	/**
	 * 解除绑定的手机号
	 */
	public void unbindPhone(ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_unbind_phone);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}

	/**
	 * 获取注册方式（"tel" 或 "email"）
	 */
	public void fetchBindType(ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_bind_type);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
}
