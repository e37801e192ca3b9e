/*
 * Records the latest notice text in app properties and posts nothing. A STATE_ERROR reply is
 * dropped. Otherwise the reply's "Message" is compared with each entry of the "notice_history"
 * JSON object; a text not found there is appended to "notice_history", "notice_conetent" and, with
 * the current time, "notice_time", and "isNotice" is set to "true". Keys are numbered by position,
 * such as "notice_content0" and "notice_content1", so the objects may only grow by appending.
 */
package com.fenvatec.ksbao.api;

import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeCallback extends ResponseCallback {

	final AccountApi outer;

	NoticeCallback(AccountApi accountApi) {
		super();
		this.outer = accountApi;
	}

	@Override
	public void onSuccess(int statusCode, String responseStr) {
		Message message = outer.makeMessage(responseStr);
		if(message.what != BaseApiController.STATE_ERROR){
			try{
				JSONObject resultStr = new JSONObject(responseStr);
				String notice_conetent = resultStr.getString("Message");
				// "HH" is the 24-hour clock, e.g. 14:05:00 is stored as 14:05:00.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

				String time=df.format(new Date());// new Date()为获取当前系统时间
					System.out.println("时间："+time);
					// The presence of "notice_conetent" is taken to mean that "notice_history" and
					// "notice_time" exist too, because the first-time branch writes all three
					// together.
					if(outer.getAppContext().containsProperty("notice_conetent")){
						String dataStr = outer.getAppContext().getProperty("notice_conetent");
						System.out.println(dataStr);
						JSONObject notices = new JSONObject(dataStr);
						JSONObject historys = new JSONObject(outer.getAppContext().getProperty("notice_history"));
						String timeStr = outer.getAppContext().getProperty("notice_time");
						JSONObject times = new JSONObject(timeStr);
						
						int i;
						// The loop stops at the first match; with no match, i ends equal to the
						// length, which marks a new notice. With three entries stored, a new text
						// is saved as "notice_content3".
						for(i=0;i<historys.length();i++){
							// getString throws if any key from 0 up to length-1 is missing, and
							// the error is then only shown.
							String temp = historys.getString("notice_content"+String.valueOf(i));
							if(temp.equals(notice_conetent)){
								break;
							}
						} 
						if(i==historys.length()){//新通知
							outer.getAppContext().setProperty("isNotice", "true");
							//历史里追加新通知
							historys.put("notice_content" + String.valueOf(i), notice_conetent);
							
							// Each of the three objects takes its index from its own length; all
							// start with one entry in the first-time branch, so the indexes stay
							// equal only while they are appended together here.
							times.put("notice_time"+String.valueOf(times.length()), time);
							//系统里追加新通知
							notices.put("notice_content" + String.valueOf(notices.length()), notice_conetent);
							
							outer.getAppContext().setProperty("notice_history", historys.toString());
							outer.getAppContext().setProperty("notice_conetent", notices.toString());
							outer.getAppContext().setProperty("notice_time", times.toString());
						}
					}else{//第一次
						outer.getAppContext().setProperty("isNotice", "true");
						JSONObject system = new JSONObject();
						JSONObject history = new JSONObject();
						system.put("notice_time"+String.valueOf(0), time);
						history.put("notice_content" + String.valueOf(0), notice_conetent);
						outer.getAppContext().setProperty("notice_history", history.toString());
						// "notice_conetent" starts as the same contents as the history object.
						outer.getAppContext().setProperty("notice_conetent", history.toString());
						outer.getAppContext().setProperty("notice_time", system.toString());
					}
			}catch(JSONException e){
				// This callback has no handler, so a JSON error is only shown.
				ResultCallback.jsonError(e).showError(outer.getAppContext());
			}
		}
	}
		/**
		 * A network failure is only shown through the app context.
		 */
		@Override
	public void onFailure(Throwable error) {
			ResultCallback.networkError(error).showError(outer.getAppContext());
	}
}
