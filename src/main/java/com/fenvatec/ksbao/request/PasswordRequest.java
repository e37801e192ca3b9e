/*
 * Issues two password calls: a lookup by user name whose URL argument ends in "/a", and a change
 * request whose JSON body carries Value, Key and a fixed Funtion of 1.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.NetworkState;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRequest extends ApiRequest {
	private static final long serialVersionUID10 = 4565689876754354567L;
	/**
	 * Logs under UserRequest's class name, so these lines share that tag.
	 */
	private static final String TAG = UserRequest.class.getName();

	/**
	 * 查找密码
	 * @param strUserName
	 * @param callback
	 */
	public void requestFindPassword(String strUserName, ResponseCallback callback) {
		// For example, user name abc gives "abc/a" as the single URL argument.
		String strParam = strUserName + "/a";
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_find_password, strParam);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * 修改密码
	 * @param Value
	 * @param Key
	 * @param callback
	 */
	public void modifyPassword(String Value, String Key, ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.post_modify_password);
		Log.i(TAG, "request url: " + url);
		StringEntity sEntity = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("Value", Value);
			jo.put("Key", Key);
			// Funtion is sent as the number 1, not as a string.
			jo.put("Funtion", 1);
			sEntity = new StringEntity(jo.toString(), HTTP.UTF_8);
		} catch (JSONException e) {
			// Only JSONException is caught; in that case sEntity stays null and is passed to
			// request as is.
			e.printStackTrace();
		}
		request(url, sEntity, "text/json", callback);
	}
}
