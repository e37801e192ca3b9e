/*
 * Turns the Body array of a reply into a list of maps, one for each style entry, and sends it to a
 * Handler with STATE_OK. An error from makeMessage is passed on as it is, and malformed JSON is
 * sent as a JSON-error exception message.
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

class StyleListCallback extends ResponseCallback {

	private final Handler handler;
	final PracticeModel controller;

	StyleListCallback(PracticeModel controller, Handler handler) {
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject _json = new JSONObject(content);
				JSONArray nodes = _json.getJSONArray("Body");
				// An empty Body array gives an empty list, which is still sent as STATE_OK.
				List<Map<String, Object>> _list = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < nodes.length(); i++) {
					JSONObject node = nodes.getJSONObject(i);
					Map<String, Object> _item = new HashMap<String, Object>();
					// For example, {"StyleID":3,"Style1":"A","Type":"x"} becomes {id=3, name=A,
					// type=x, count=1}; a missing field or a non-numeric StyleID throws
					// JSONException.
					_item.put("id", node.getInt("StyleID"));
					_item.put("name", node.getString("Style1"));
					_item.put("type", node.getString("Type"));
					// count is set to 1 for every entry; the reply is not read for it.
					_item.put("count", 1);
					_list.add(_item);
				}
				msg.what = BaseApiController.STATE_OK;
				msg.obj = _list;
			} catch (JSONException e) {
				// Only JSONException is caught here; any other exception leaves this method.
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
