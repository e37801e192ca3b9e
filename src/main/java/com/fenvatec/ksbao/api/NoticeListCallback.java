/*
 * Parses a user-profile reply into a UserProfile and posts it with what 1. Error replies flagged
 * by makeMessage pass through unchanged. A malformed Body produces a JSON error message, and
 * transport errors reported through onError produce a network error message.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料返回监听器：成功时 obj 为 UserProfile
 */
class NoticeListCallback extends ResponseCallback {

	private final Handler handler;
	final NoticeService owner;

	NoticeListCallback(NoticeService owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = owner.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject body = new JSONObject(content).getJSONObject("Body");
				UserProfile profile = new UserProfile();
				profile.setUserName(value(body, "UserName"));
				profile.setNickName(value(body, "NickName"));
				profile.setAddress(value(body, "Address"));
				// A missing or non-boolean Sex reads as false.
				profile.setMale(body.optBoolean("Sex"));
				profile.setEmail(value(body, "Email"));
				profile.setPhone(value(body, "Tel"));
				profile.setBirthday(value(body, "Birthday"));
				msg.what = 1;
				msg.obj = profile;
			} catch (JSONException e) {
				// Sends and returns here, so the half-filled msg below is never sent.
				handler.sendMessage(owner.makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			}
		}
		handler.sendMessage(msg);
	}

	/**
	 * 未填写的项为 null
	 */
	private static String value(JSONObject body, String key) {
		// isNull is true both for a missing key and for an explicit JSON null, so both map to
		// null. Other values come back in string form, e.g. the number 1990 becomes "1990".
		return body.isNull(key) ? null : body.optString(key);
	}

	@Override
	public void onError(Throwable error) {
		handler.sendMessage(owner.makeExceptionMessage(ResultCallback.networkError(error)));
	}
}
