/*
 * Handles the login reply. On a normal reply it fills the caller's LoginInfo from the "Body"
 * object, makes it the session user, marks the session logged in and saves the session state under
 * the "session" cache key that AccountApi.logout deletes. A 201 state from makeMessage becomes -2
 * with the server's "Message". A network failure clears the session user before posting.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.util.CacheUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends ResponseCallback {

	final AccountApi outer;

	private final LoginInfo user;

	private final Handler handler;

	LoginCallback(AccountApi accountApi, LoginInfo user, Handler handler) {
		super();
		this.outer = accountApi;
		this.user = user;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseStr) {
		Log.i(AccountApi.TAG, "登录成功");
		Message message = outer.makeMessage(responseStr);
		if (message.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject jo = new JSONObject(responseStr);
				// "Message" is read before the branch, so a reply without it fails as a JSON error
				// even in the 201 case.
				String msg = jo.getString("Message");
				if (message.what == 201) {
					message.what = -2;
					message.obj = msg;
				} else {
					// ID and UserName are required, because getString throws; if UserName is
					// missing, the user already has its new ID set.
					user.setUserId(jo.getJSONObject("Body").getString("ID"));
					user.setUserName(jo.getJSONObject("Body").getString("UserName"));
					// The notice paths that AccountApi.loadNoticeList and loadNotice read; without them no
					// notice is fetched.
					user.setSubjectPath(jo.getJSONObject("Body").optString("SubjectPath", null));
					user.setNoticePath(jo.getJSONObject("Body").optString("NoticePath", null));
					message.what = 1;
					message.obj = user;

					// The session is changed only after every field has parsed, so a JSON error
					// leaves it as it was.
					outer.getAppContext().setPending(false);
					outer.getAppContext().getSessionState().setUserInfo(user);
					outer.getAppContext().getSessionState().setLoggedIn(true);
					// 持久化登录信息
					CacheUtils.saveObject(outer.getAppContext(), "session",
							outer.getAppContext().getSessionState(), true,
							2147483647L);
				}
			} catch (JSONException e) {
				handler.sendMessage(outer.makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			}
		} else {
			// 登录失败，清除登录状态和密码
			outer.getAppContext().getSessionState().setLoggedIn(false);
			outer.getAppContext().removeProperties(new String[]{"password"});
		}
		handler.sendMessage(message);
		// The raw reply is logged only after the message has been posted.
		Log.i(AccountApi.TAG, "Login: " + responseStr);
	}

	@Override
	public void onFailure(Throwable error, String responseStr) {
		outer.getAppContext().getSessionState().setUserInfo(null);
		handler.sendMessage(outer.makeExceptionMessage(ResultCallback.networkError(error)));
	}
}
