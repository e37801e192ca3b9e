/*
 * Stores the notice list from a reply on the session user and then posts makeMessage's message
 * unchanged. Each element of the "Body" array is itself an array, read as label, text and value at
 * indexes 0, 1 and 2. A null or missing "Body" stores an empty list.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.bean.AnswerItem;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubjectListCallback2 extends ResponseCallback {
	final AccountApi outer;

	private final Handler handler;

	SubjectListCallback2(AccountApi accountApi, Handler handler) {
		super();
		this.outer = accountApi;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String responseStr) {
		Message message = outer.makeMessage(responseStr);
		int result = message.what;
		try{
			// On -2 the error message is posted as is. A JSON error is printed and posted to
			// the handler as -2.
			if(result != -2){
				JSONObject resultStr = new JSONObject(responseStr);
				
				List<AnswerItem> list = new ArrayList<AnswerItem>();
				if(!resultStr.isNull("Body")){
					JSONArray arr = resultStr.getJSONArray("Body");
					// If any element fails to parse, the whole list is dropped and the previously
					// stored notices stay.
					for(int i=0;i<arr.length();i++){
						JSONArray temp = arr.getJSONArray(i);
						AnswerItem answer = new AnswerItem();
						answer.setLabel(temp.getString(0));
						answer.setText(temp.getString(1));
						answer.setValue(temp.getString(2));
						list.add(answer);
					}
				}
				// A session user is required here; the list is replaced as a whole only after
				// every element has parsed.
				outer.getAppContext().getSessionState().getUserInfo().setNotices(list);
			}
			handler.sendMessage(message);
		}catch(JSONException e){
			e.printStackTrace();
			message.what = -2;
			handler.sendMessage(message);
		}
	}
}
