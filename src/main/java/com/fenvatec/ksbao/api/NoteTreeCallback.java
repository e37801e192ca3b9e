/*
 * Builds the user's own note page as a tree for the handler. Entries without "ReplyID" become
 * QuestionGroup notes, the rest become QuestionNode replies, and manager.fillAllReplies joins them
 * before the list is sent with what 1. Unlike NoteListCallback, these notes get no Question or
 * AllTestID. A null Body yields what -2 with the server's Message, and JSON or other failures
 * become exception messages.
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

class NoteTreeCallback extends ResponseCallback {
	final NoteManager manager;
	private final Handler handler;

	NoteTreeCallback(NoteManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	public void onSuccess(int statusCode, String responseBody) {
		Message msg = manager.makeMessage(responseBody);
		// Server errors flagged by makeMessage skip parsing and are forwarded as built.
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject body = new JSONObject(responseBody);
				if (!body.isNull("Body")) {
					JSONArray bodyJa = body.getJSONArray("Body");

					List<QuestionGroup> list = new ArrayList<QuestionGroup>();
					List<QuestionNode> list2 = new ArrayList<QuestionNode>();

					for (int i = 0; i < bodyJa.length(); i++) {
						JSONObject o = bodyJa.getJSONObject(i);
						String content = o.getString("UserNoteContent");
						if (!content.contains("ReplyID")) {
							// The value is unused, but getInt still throws when AllTestID is
							// missing or not a number, and that fails the whole page.
							@SuppressWarnings("unused")
							int atId = o.getInt("AllTestID");

							QuestionGroup note = new QuestionGroup();
							note.setId(o.getInt("ID"));
							note.setUid(o.getInt("UID"));
							note.setTitle(o.getString("UserName"));
							note.setNoteTime(o.getString("NoteTime"));
							note.setCaption(o.getString("Caption"));
							note.setContent(content);
							// The replies for these notes come in this same response, so the notes
							// are marked loaded at once.
							note.setLoaded(true);

							list.add(note);
						} else {
							QuestionNode node = new QuestionNode();
							node.setId(o.getInt("ID"));
							node.setUid(o.getInt("UID"));
							node.setName(o.getString("UserName"));
							node.setText(content);
							node.setNoteTime(o.getString("NoteTime"));

							list2.add(node);
						}
					}
					// This runs after the loop so that replies listed before their note still find
					// it. Replies whose note is not on this page are left out of the result.
					this.manager.fillAllReplies(list, list2);
					msg.what = 1;
					msg.obj = list;
				} else {
					msg.what = -2;
					msg.obj = body.getString("Message");
				}
			} catch (JSONException e) {
				msg = this.manager.makeExceptionMessage(ResultCallback.jsonError(e));
			} catch (Exception e2) {
				// Covers failures outside JSON parsing, such as any thrown from fillAllReplies.
				msg = this.manager.makeExceptionMessage(ResultCallback.runtimeError(e2));
			}
		}
		this.handler.sendMessage(msg);
	}

	public void onFailure(Throwable arg0) {
		this.handler.sendMessage(this.manager.makeExceptionMessage(ResultCallback.networkError(arg0)));
	}
}
