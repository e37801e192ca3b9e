/*
 * Wraps the note endpoints. Paged reads and deletion send requests to URLs built from string
 * resources, with their arguments filled in. Adding and updating build a JSONObject and post it as
 * a UTF-8 text/json body through the shared post helper.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.NetworkState;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记请求：笔记行为 {ID, UID, AllTestID, UserName, NoteTime, Caption, UserNoteContent}，
 * 回复也是一行，内容为"ReplyID:<被回复的ID>|<内容>"
 */
public class NoteApi extends ApiRequest {
	private static final long serialVersionUID = 2384117529001546613L;
	public static final String TAG = NoteApi.class.getName();

	/**
	 * 我的笔记（每页20条），带回复
	 */
	public void getNotes(int pageIndex, ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_notes, pageIndex);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}

	/**
	 * 所有人对一道试题的笔记，带回复
	 */
	public void getNotes(int allTestId, int pageIndex, ResponseCallback callback) {
		// The question id and page index are passed to buildUrl in this order.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_question_notes, allTestId, pageIndex);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}

	/**
	 * 我的笔记，指定页尺寸
	 */
	public void getNotePage(int pageIndex, int pageSize, ResponseCallback callback) {
		// Unlike the other list calls, this one lets the caller pick the page size.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_note_page, pageIndex, pageSize);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}

	/**
	 * 我在一道试题上的笔记及该题的全部回复
	 */
	public void getTestNotes(int allTestId, ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_test_notes, allTestId);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}

	public void deleteNote(String id, ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_delete_note, id);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}

	/**
	 * 添加笔记或回复
	 */
	public void addNote(int allTestId, String caption, String content, ResponseCallback callback) {
		// Keys use the server's field names; the ID, UID, UserName and NoteTime fields are not set
		// by this call.
		JSONObject jo = new JSONObject();
		try {
			jo.put("AllTestID", allTestId);
			jo.put("Caption", caption);
			jo.put("UserNoteContent", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(R.string.post_add_note, jo, callback);
	}

	/**
	 * 修改指定ID的笔记
	 */
	public void updateNote(int noteId, String content, ResponseCallback callback) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", noteId);
			jo.put("UserNoteContent", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(R.string.post_update_note, jo, callback);
	}

	/**
	 * Shared by add and update: builds the URL from the resource id, encodes the JSON as a UTF-8
	 * string entity, and posts it with the text/json content type.
	 */
	private void post(int resId, JSONObject jo, ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), resId);
		Log.i(TAG, "request: " + url);
		StringEntity entity = null;
		try {
			entity = new StringEntity(jo.toString(), HTTP.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request(url, entity, "text/json", callback);
	}
}
