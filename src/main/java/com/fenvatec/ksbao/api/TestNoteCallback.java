/*
 * Looks up the note written for one test question. Among the Body entries, the non-reply one whose
 * AllTestID equals the question's becomes a QuestionGroup linked to that Question. The handler
 * gets what 1 with that note, or with null when there is none. A null Body or the arg1 -10000
 * error also yields what 1 with null.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TestNoteCallback extends ResponseCallback {
	final NoteManager manager;
	private final Handler handler;
	private final Question test;

	TestNoteCallback(NoteManager manager, Handler handler, Question test) {
		this.manager = manager;
		this.handler = handler;
		this.test = test;
	}

	public void onSuccess(int statusCode, String responseBody) {
		Message msg = manager.makeMessage(responseBody);
		if (msg.what == BaseApiController.STATE_ERROR) {
			// 没有笔记时不作为错误处理
			if(msg.arg1==-10000){
				msg.what = 1;
				msg.obj = null; 
			} 
		} else {
			try {
				JSONObject body = new JSONObject(responseBody);

				if (!body.isNull("Body")) {
					JSONArray replies = body.getJSONArray("Body");
					QuestionGroup note = null;
					// Each match overwrites the previous one, so the last matching entry in the
					// array wins.
					for (int i = 0; i < replies.length(); i++) {
						JSONObject o = replies.getJSONObject(i);
						String content = o.getString("UserNoteContent");
						if (!(content.contains("ReplyID"))
								&& this.test.getAllTestId() == o.getInt("AllTestID")) {

							// Only id, content, time and question are set; uid and title stay
							// unset.
							note = new QuestionGroup();
							note.setId(o.getInt("ID"));
							note.setContent(content);
							note.setNoteTime(o.getString("NoteTime"));
							note.setQuestion(this.test);
						}
					}
					 
					msg.what = 1;
					msg.obj = note;
				} else {
					msg.what = 1;
					msg.obj = null;
				}
			} catch (JSONException e) {
				msg = manager.makeExceptionMessage(ResultCallback.jsonError(e));
			}
		}
		 
		this.handler.sendMessage(msg);
	}

	public void onFailure(Throwable arg0) {
		this.handler.sendMessage(this.manager.makeExceptionMessage(ResultCallback.networkError(arg0)));
	}
}
