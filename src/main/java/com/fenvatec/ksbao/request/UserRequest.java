/*
 * Groups the account endpoints: login, registration, email sending, captcha and SMS checks,
 * notices and field availability. Login comes in two forms. loginAsync hands a LoginTask to
 * BackgroundExecutor, which uses its own HttpClient and saves the auth cookie. loginDirect posts
 * through the shared manager after recording the LoginInfo as the session user. Bodies are UTF-8
 * JSON strings sent as text/json. The other calls send a URL built from string resources, most
 * through NetworkState.buildUrl and two straight from the resources.
 */
package com.fenvatec.ksbao.request;

import android.content.Context;
import android.util.Log;

import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.common.AppUtils;
import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.BackgroundExecutor;
import com.fenvatec.ksbao.util.NetworkState;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest extends ApiRequest {
	private static final long serialVersionUID7 = -3820560754308927861L;
	final static String TAG = UserRequest.class.getName();

	@Override
	public void setContext(Context context) {
		super.setContext(context);
	}

	public void logout() {
	}
	
	public void onResult(String message) {
	}

	public void loginAsync(LoginInfo loginInfo, ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.post_login);
		Log.i(TAG, "request url: " + url);
		// Returns at once; the result reaches callback on the executor's thread, not the caller's.
		BackgroundExecutor.submit(new LoginTask(this, loginInfo, url,
				callback));

	}

	
	
	/**
	 * 登录
	 * 
	 * @param loginInfo 包含用户名和密码
	 */
	public void loginDirect(LoginInfo loginInfo, ResponseCallback callback) {

		String url = NetworkState.buildUrl(getAppContext(), R.string.post_login);
		Log.i(TAG, "request url: " + url);

		StringEntity se = null;

		try {
			JSONObject jo = new JSONObject();
			jo.put("UserName", loginInfo.getUserName());
			jo.put("Pwd", loginInfo.getPassword());
			jo.put("LoginCheckCode", AppUtils.getUniqueId(getAppContext()));
			se = new StringEntity(jo.toString(), HTTP.UTF_8);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The user is stored before sending, so getManager already finds user info and adds its
		// SoftID to this login call. The session state must be non-null here.
		getAppContext().getSessionState().setUserInfo(loginInfo);
		request(url, se, "text/json", callback);
	}

	/**
	 * 注册
	 *  @param username
	 * 	@param password 
	 *  @param checkCode
	 * 	@param email
	 *  @param callback 
	 */
	public void register(String username, String password, String email,
			String phone, String checkCode, ResponseCallback callback) {

		String url = NetworkState.buildUrl(getAppContext(), R.string.post_reg);
		Log.i(TAG, "request url: " + url);
		StringEntity se = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("UserName", username);
			jo.put("Password", password);
			// The keys, including SafeQuetion and Funtion, go out with these exact spellings. The
			// safety question and answer are empty strings, and Funtion is fixed at 2.
			jo.put("SafeQuetion", "");
			jo.put("LoginCheckCode", checkCode);
			jo.put("SafeAnswer", "");
			jo.put("Tel", phone);
			jo.put("Email", email);
			jo.put("Funtion", 2);
			se = new StringEntity(jo.toString(), HTTP.UTF_8);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(url, se, "text/json", callback);
	}
	
	/**
	 * 发送邮件，使用POST
	 * @param email
	 * @param callback
	 */
	
	public void sendEmail(String email,ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.post_sendEmail);
		Log.i(TAG, "request url: " + url);
		StringEntity se = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("Email", email);
			se = new StringEntity(jo.toString(), HTTP.UTF_8);
			Log.i(TAG, jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(url, se, "text/json", callback);
	}
	
	
	
	
	
	
	/**
	 * 校验图形验证码，通过后向手机发送短信验证码
	 *  @param guid 图形验证码的GUID
	 * 	@param captcha 输入的图形验证码
	 *  @param phone
	 * 	@param function
	 *  @param callback 
	 */
	public void getValidationGuid(String guid,
			String captcha, String phone, int function, ResponseCallback callback) {
		// This formats the resource directly, with no NetworkState.buildUrl step, filling in guid,
		// captcha, phone and function in that order. getVerificationGuid below does the same
		// without arguments.
		String url = getAppContext().getResources().getString(R.string.get_validation_guid,
				guid, captcha,
				phone,function);	
		
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	

	/**
	 * 获取验证GUID
	 * 
	 * @param callback
	 */

	public void getVerificationGuid(ResponseCallback callback) {
		String url = getAppContext().getResources().getString(R.string.get_verification_guid);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * 根据Clienttype获取公告信息
	 * 
	 * @param callback
	 */

	public void getNotice(String clienttype,ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(),
				R.string.get_notice, clienttype);
		Log.i(TAG, "request: " + url);
		// The clienttype argument only fills the URL; the header always carries the value 3.
		request(url, new BasicHeader[]{new BasicHeader("clienttype", "3")}, callback);
	}
	
	/**
	 * 获取手机验证码.
	 * 
	 * @param callback
	 */

	public void getVerificationCode(String phone,ResponseCallback callback) {
		try {
			String url = NetworkState.buildUrl(getAppContext(),
					R.string.get_verification_code,phone);
			Log.i(TAG, "request45: " + url);
			request(url, callback);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 校验验证码
	 * 
	 * @param callback
	 */

	public void checkVerificationCode(String checkcode,ResponseCallback callback) {
		try {
			String url = NetworkState.buildUrl(getAppContext(),
					R.string.set_verification_code, checkcode);
			Log.i(TAG, "request45: " + url);
			request(url, callback);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 检查字段值是否可用（field 为 email、tel 或 username）.
	 * 
	 * @param callback
	 */

	public void getPhone(String value,String field,ResponseCallback callback) {
		try {
			String url = NetworkState.buildUrl(getAppContext(),
					R.string.get_phone, value + "/" + field);
			// Only the resource name is logged, not the built URL.
			Log.i(TAG, "request45: get_phone");
			request(url, callback);
		} catch (Exception e) {
		}
	}
}
