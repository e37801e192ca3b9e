/*
 * Turns the Body array of a reply into a list of string maps, one for each subject, and sends it
 * to a Handler with STATE_OK. An error from makeMessage passes through, and a JSON problem becomes
 * a JSON-error exception message.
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

class SubjectListCallback3 extends ResponseCallback {

	private final Handler handler;
	final PracticeModel controller;

	SubjectListCallback3(PracticeModel controller, Handler handler) {
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				// An empty Body array gives an empty list, which is still sent as STATE_OK.
				List<Map<String, String>> _list = new ArrayList<Map<String, String>>();
				JSONObject _json = new JSONObject(content);
				JSONArray jbody = _json.getJSONArray("Body");
				for (int i = 0; i < jbody.length(); i++) {
					Map<String, String> _item = new HashMap<String, String>();
					_item.put("Subject", jbody.getJSONObject(i).getString(
							"Subject1"));
					// Sbjid is copied as a string even when the reply holds it as a number,
					// because getString converts the value.
					_item.put("SbjId", jbody.getJSONObject(i).getString("Sbjid"));
					// TestNum is wrapped in a total-count label, so a TestNum of 25 is stored as
					// 共25题 rather than as a number.
					_item.put("TestNum", "共"
							+ jbody.getJSONObject(i).getString("TestNum")
							+ "题");
					_list.add(_item);
				}
				msg.what = BaseApiController.STATE_OK;
				msg.obj = _list;
			} catch (JSONException e) {
				// A missing Subject1, Sbjid or TestNum field in any entry abandons the whole list
				// and sends an exception message instead.
				msg = controller.makeExceptionMessage(ResultCallback
						.jsonError(e));
			}
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable throwable, String content) {
		handler.sendMessage(controller.makeExceptionMessage(ResultCallback
				.networkError(throwable)));
	}

}
