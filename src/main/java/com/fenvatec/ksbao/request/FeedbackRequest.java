/*
 * Sends user feedback to the server, fetches earlier feedback, and deletes an entry.
 * submitFeedback builds a JSON body from the session's subject and user, the app version name and
 * the caller's values, and adds a Client-Type header only when type is 1. The list and delete
 * calls build their URLs from string resources; the delete call joins the app name and id with a
 * slash.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.NetworkState;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有关反馈的请求接口
 */
public class FeedbackRequest extends ApiRequest {
	private static final long serialVersionUID9 = 986855455667633L;
	/**
	 * Logs under UserRequest's class name, so these lines share that class's tag.
	 */
	private static final String TAG = UserRequest.class.getName();
	
	/**
	 * 提交反馈信息
	 * @param type
	 * @param content
	 * @param startNum
	 * @param model
	 * @param callback
	 */
	public void submitFeedback(int type, String content, String startNum, String model, ResponseCallback callback) {
		// The session must hold both subject and user info. The subject's English name fills
		// AppEName, and getName fills AppCName.
		String appEName = getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName();
		String userName = getAppContext().getSessionState().getUserInfo().getUserName();
		String appCName = getAppContext().getSessionState().getSubjectInfo().getName();
		// The version name comes from the AppContext singleton rather than from getAppContext.
		String appVersionName = AppContext.getInstance().getVersionName();
		String url = NetworkState.buildUrl(getAppContext(), R.string.post_feedback);
		Log.i(TAG, "request url: " + url);
	
		StringEntity se = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("AppCName", appCName);
			jo.put("AppEName", appEName);
			jo.put("AppVersion", appVersionName);
			jo.put("Content", content);
			jo.put("StarNum", startNum);
			jo.put("UserName", userName);
			jo.put("MODEL", model);
			// phone is always sent as an empty string.
			jo.put("phone", "");
			// A JSON or charset failure is printed and leaves se null, and that value is what
			// request receives.
			se = new StringEntity(jo.toString(), HTTP.UTF_8);
			Log.i(TAG, jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		// headers stays null for every type except 1, and request receives it as is; type 1 sends
		// exactly one Client-Type header.
		Header[] headers = null;
		if(type == 1){
			headers = new Header[1];
			headers[0] = new BasicHeader("Client-Type", "Entitled_Revised_Wrong");
		}
		request(url, headers, se, "text/json", callback);
	}
	
	/**
	 * 请求反馈记录
	 * @param callback
	 */
	
	public void requestFeedbackRecord(ResponseCallback callback) {
		
		// The URL resource takes no arguments, so the session is not read here.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_feedback_record);
		Log.i(TAG, "request: " + url);
		
		request(url, callback);
	}
	
	
	/**
	 * 删除反馈信息
	 * @param strAppName
	 * @param strID
	 * @param callback
	 */
	
	public void deleteFeedback(String strAppName, String strID, ResponseCallback callback) {
		// For example, app name ABC and id 12 give "ABC/12" as the single URL argument.
		String strParam = strAppName + "/" + strID;
		
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_feedback_delete, strParam);
		Log.i(TAG, "request: " + url);
		
		request(url, callback);
	}
}
