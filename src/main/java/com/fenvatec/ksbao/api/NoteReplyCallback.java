/*
 * Loads the replies for one note and hangs them under it. Only entries whose content holds
 * "ReplyID" are kept. manager.fillReplies then attaches those addressed to this note or to its
 * replies and rewrites their names and texts. The same QuestionGroup that was passed in is marked
 * loaded and sent back with what 1. A null Body gives what -2 with a fixed no-comments text.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.bean.QuestionNode;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoteReplyCallback extends ResponseCallback {
	final NoteManager manager;
	private final Handler handler;
	/**
	 * Changed in place by onSuccess, so the caller's object and the message's obj are the same
	 * instance.
	 */
	private final QuestionGroup note;

	NoteReplyCallback(NoteManager manager, Handler handler, QuestionGroup note) {
		this.manager = manager;
		this.handler = handler;
		this.note = note;
	}

	@Override
	public void onSuccess(int statusCode, String responseBody) {
		Message msg = manager.makeMessage(responseBody);
		if (msg.what == BaseApiController.STATE_ERROR) {
		} else {
			try {
				JSONObject body = new JSONObject(responseBody);

				if (!body.isNull("Body")) {
					List<QuestionNode> list2 = new ArrayList<QuestionNode>();

					JSONArray replies = body.getJSONArray("Body");
					for (int i = 0; i < replies.length(); i++) {
						JSONObject o = replies.getJSONObject(i);
						// Top-level notes in the response are skipped; only replies can become
						// children.
						if (o.getString("UserNoteContent").contains("ReplyID")) {
							QuestionNode node = new QuestionNode();
							node.setId(o.getInt("ID"));
							node.setUid(o.getInt("UID"));
							node.setName(o.getString("UserName"));
							node.setText(o.getString("UserNoteContent"));
							node.setNoteTime(o.getString("NoteTime"));

							list2.add(node);
						}
					}
					
					// Replies addressed to other notes stay in list2 and are not attached.
					manager.fillReplies(note, list2);

					note.setLoaded(true);
					msg.what = 1;
					msg.obj = note;
				} else {
					msg.what = -2;
					msg.obj = "您还没有笔记评论";
				}
			} catch (JSONException e) {
				// A JSON failure replaces msg, so the handler still gets a single message.
				msg = manager.makeExceptionMessage(ResultCallback.jsonError(e));
			}
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable arg0) {
		handler.sendMessage(manager.makeExceptionMessage(ResultCallback.networkError(arg0)));
	}
}
