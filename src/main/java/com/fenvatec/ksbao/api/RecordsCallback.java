/*
 * Converts the feedback-record reply for PracticePresenter.loadRecords into a list of maps sent as
 * what 1, or what -1 when Body is an empty array. Each Body entry is itself an array read by
 * position. Position 0 is the id, 1 and 2 are text parts joined into conent, 3 is cName and 4 is
 * eName.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于反馈记录返回监听
 */
class RecordsCallback extends ResponseCallback {

	private final Handler handler;
	final PracticePresenter owner;

	RecordsCallback(PracticePresenter owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = owner.makeMessage(content);

		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject json = new JSONObject(content);
				JSONArray array = json.getJSONArray("Body");
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

				if (array != null && array.length() > 0) {
					Map<String, Object> map = null;
					String questionContext = null;

					for (int i = 0; i < array.length(); i++) {
						map = new HashMap<String, Object>();
						map.put("id", array.getJSONArray(i).get(0).toString());
						questionContext = array.getJSONArray(i).get(2).toString();

						// Only the text from two characters after the last slash is kept, clamped
						// to the string's end. For example, "ab/cde" gives "de", and "x/y" gives
						// an empty string instead of an index error.
						if (questionContext.contains("/")) {
							questionContext = "" + questionContext
									.substring(Math.min(questionContext.lastIndexOf("/") + 2, questionContext.length()), questionContext.length());
						}

						map.put("conent", array.getJSONArray(i).get(1).toString()
								+ questionContext);
						map.put("cName", array.getJSONArray(i).get(3).toString());
						map.put("eName", array.getJSONArray(i).get(4).toString());
						list.add(map);
					}

					msg.what = 1;
					msg.obj = list;
				} else {
					msg.what = -1;
				}
			} catch (JSONException e) {
				// A Body that is not an array, or an entry with fewer than five items, ends here
				// and no list is sent.
				handler.sendMessage(owner.makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			}
		}

		handler.sendMessage(msg);
	}

	/**
	 * Network failures reach the handler as the owner's exception message.
	 */
	@Override
	public void onFailure(Throwable error, String content) {
		handler.sendMessage(owner.makeExceptionMessage(ResultCallback.networkError(error)));
	}

}
