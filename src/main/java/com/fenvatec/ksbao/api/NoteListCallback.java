/*
 * Parses a page of notes into QuestionGroup trees for the handler. Each entry of the Body array is
 * a top-level note unless its content holds "ReplyID", in which case it is a reply. After the
 * split, manager.fillAllReplies attaches the replies to their notes, and the note list is sent
 * with what 1. A null Body becomes what -2 with the server's Message text, and any parse or
 * runtime failure is sent as an exception message, so the handler gets one message per response.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.bean.QuestionNode;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoteListCallback extends ResponseCallback {
	final NoteManager manager;

	private final Handler handler;

	NoteListCallback(NoteManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int arg0, String arg1) {

		Message msg = manager.makeMessage(arg1);
		if (msg.what == BaseApiController.STATE_ERROR) {
		} else {
			try {
				// 解析数据
				JSONObject body = new JSONObject(arg1);

				if (!body.isNull("Body")) {
					JSONArray bodyJa = body.getJSONArray("Body");

					List<QuestionGroup> list = new ArrayList<QuestionGroup>();
					List<QuestionNode> list2 = new ArrayList<QuestionNode>();

					for (int i = 0; i < bodyJa.length(); i++) {
						JSONObject o = bodyJa.getJSONObject(i);
						String content = o.getString("UserNoteContent");
						// Replies are told apart only by this marker in the content, so a note
						// whose own text contains "ReplyID" is treated as a reply.
						if (!content.contains("ReplyID")) {
							int atId = o.getInt("AllTestID");
							// The Question carries only the AllTestID, which links the note to its
							// test without loading the test.
							Question test = new Question();
							test.setAllTestId(atId);

							QuestionGroup note = new QuestionGroup();
							note.setId(o.getInt("ID"));
							note.setUid(o.getInt("UID"));
							note.setAllTestId(o.getInt("AllTestID"));
							note.setTitle(o.getString("UserName"));
							note.setNoteTime(o.getString("NoteTime"));
							note.setCaption(o.getString("Caption"));

							note.setContent(content);
							note.setQuestion(test);

							
							// Marked loaded because its replies arrive in this same response, as
							// NoteReplyCallback does after it fills replies.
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

					// This must run after the whole array is read, since a reply may come before
					// the note it answers. Replies whose note is not on this page are left out of
					// the result.
					manager.fillAllReplies(list, list2);

					msg.what = 1;
					msg.obj = list;
				} else {
					msg.what = -2;
					msg.obj = body.getString("Message");
				}
			} catch (JSONException e) {
				msg = manager.makeExceptionMessage(ResultCallback.jsonError(e));
			} catch (Exception e) {
				msg = manager.makeExceptionMessage(ResultCallback.runtimeError(e));
			}
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {

		handler.sendMessage(manager.makeExceptionMessage(ResultCallback.networkError(arg0)));
	}

}
