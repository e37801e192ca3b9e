/*
 * Handles the reply to AccountApi.sendPasswordEmail. A reply that makeMessage does not mark
 * STATE_ERROR is posted as what 1 with the server's "Message" as obj. A network failure clears the
 * session user before it posts makeExceptionMessage's message, the same step LoginCallback takes.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PasswordCallback extends ResponseCallback {

	final AccountApi outer;
	private final Handler handler;

	PasswordCallback(AccountApi accountApi, Handler handler) {
		super();
		this.outer = accountApi;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseStr) {
		Message message = outer.makeMessage(responseStr);
		if (message.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject jo = new JSONObject(responseStr);
				message.what = 1;
				message.obj = jo.getString("Message");
			} catch (JSONException e) {
				handler.sendMessage(outer.makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			}
		} else {
			// 请求失败，清除登录状态和密码
			outer.getAppContext().getSessionState().setLoggedIn(false);
			outer.getAppContext().removeProperties(new String[]{"password"});
		}
		handler.sendMessage(message);
		// The reply is logged after posting, under the same "Login:" text that LoginCallback uses.
		Log.i(AccountApi.TAG, "Login: " + responseStr);
	}

	@Override
	public void onFailure(Throwable error, String responseStr) {
		outer.getAppContext().getSessionState().setUserInfo(null);
		handler.sendMessage(outer.makeExceptionMessage(ResultCallback.networkError(error)));
	}
}
