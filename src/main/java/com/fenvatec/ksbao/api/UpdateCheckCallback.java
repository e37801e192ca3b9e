/*
 * Turns an update-check reply into a message. It builds an UpdateInfo from Body.Actions, records
 * each package size in UpdateManager.sizes, and sums the declared sizes and the already-downloaded
 * sizes into arg1 and arg2 of the 1001 message. Replies flagged as errors by makeMessage are
 * forwarded unchanged. A reply that cannot be parsed becomes what -100 with no obj.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.DownloadTask;
import com.fenvatec.ksbao.bean.UpdateAction;
import com.fenvatec.ksbao.bean.UpdateInfo;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新的返回：Body.Actions 为空时 1000，否则 1001；解析失败 -100
 */
class UpdateCheckCallback extends ResponseCallback {
	final UpdateManager manager;
	private final Handler handler;

	UpdateCheckCallback(UpdateManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = manager.makeMessage(content);
		if (msg.what == BaseApiController.STATE_ERROR) {
			handler.sendMessage(msg);
			return;
		}
		try {
			JSONArray actions = new JSONObject(content).getJSONObject("Body").getJSONArray("Actions");
			UpdateInfo info = new UpdateInfo();
			int total = 0;
			int done = 0;
			for (int i = 0; i < actions.length(); i++) {
				JSONObject item = actions.getJSONObject(i);
				// Type, FileName, TargetPath and Description are required. Content is optional and
				// becomes "" when missing.
				UpdateAction action = new UpdateAction(item.getInt("Type"), item.getString("FileName"),
						manager.resolvePath(item.getString("TargetPath")), item.getString("Description"),
						item.optString("Content"));
				info.getActions().add(action);
				// Stored for downloadPackages, which copies sizes from this map onto each
				// DownloadTask.
				manager.sizes.put(action.getFileName(), item.optInt("Size"));
				// A missing Size counts as 0. Example: packages of 300 and 200 bytes with 120
				// already on disk give arg1 500 and arg2 120.
				total += item.optInt("Size");
				done += manager.downloadedSize(new DownloadTask(action.getFileName(), action.getTargetPath(), action));
			}
			// A fresh message replaces the one from makeMessage.
			msg = Message.obtain();
			if (info.getActions().isEmpty()) {
				msg.what = 1000;
			} else {
				msg.what = 1001;
				msg.obj = info;
				msg.arg1 = total;
				msg.arg2 = done;
			}
		} catch (JSONException e) {
			msg = Message.obtain();
			// This failure does not go through makeExceptionMessage, so the handler sees only the
			// code.
			msg.what = -100;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error) {
		handler.sendMessage(manager.makeExceptionMessage(ResultCallback.networkError(error)));
	}
}
