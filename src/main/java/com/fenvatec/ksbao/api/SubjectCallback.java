/*
 * One class handles three reply kinds. LABEL stores Body.Label on the current subject and sends
 * it. PURCHASED and SYNC parse Body as an array of {Value, Time} maps and send the list. Only SYNC
 * also sets the current subject's vip flag, based on whether any Value matches the subject's
 * English name. Every kind reads the session's current subject, so the session must hold subject
 * info.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科目标签（Body {Label}）与已购科目（Body [{Value, Time}]）的回复，成功时发送1。
 */
class SubjectCallback extends ResponseCallback {
	static final int LABEL = 0;
	static final int PURCHASED = 1;
	static final int SYNC = 2;

	final ApiService outer;
	private final Handler handler;
	private final int kind;

	SubjectCallback(ApiService outer, Handler handler, int kind) {
		this.outer = outer;
		this.handler = handler;
		this.kind = kind;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = outer.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject json = new JSONObject(content);
				PracticeRecord subject = outer.getAppContext().getSessionState().getSubjectInfo();
				if (kind == LABEL) {
					subject.setLabel(json.getJSONObject("Body").getString("Label"));
					msg.obj = subject.getLabel();
				} else {
					JSONArray body = json.getJSONArray("Body");
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					boolean purchased = false;
					for (int i = 0; i < body.length(); i++) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("Value", body.getJSONObject(i).getString("Value"));
						item.put("Time", body.getJSONObject(i).getString("Time"));
						list.add(item);
						// The match ignores case, so "ABC" matches "abc". The |= keeps purchased
						// true once any item has matched.
						purchased |= item.get("Value").toString().equalsIgnoreCase(subject.getSubjectEnglishName());
					}
					if (kind == SYNC) {
						// PURCHASED leaves the vip flag as it was.
						subject.setVip(purchased);
					}
					msg.obj = list;
				}
				msg.what = BaseApiController.STATE_OK;
			} catch (JSONException e) {
				// Parsing fails before setLabel or setVip is reached, so the subject is left
				// unchanged.
				msg = outer.makeExceptionMessage(ResultCallback.jsonError(e));
			}
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		handler.sendMessage(outer.makeExceptionMessage(ResultCallback.networkError(error)));
	}
}
