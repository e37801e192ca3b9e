/*
 * Reads the Body array of a reply into a MenuNode tree, using the controller's
 * fillChapterChildren, and sends the root node to a Handler with STATE_OK. If makeMessage returned
 * STATE_ERROR, that message is sent unchanged.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.MenuNode;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class ResultListCallback extends ResponseCallback {

	private final Handler handler;
	final PracticeModel controller;

	ResultListCallback(PracticeModel controller, Handler handler) {
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				JSONObject _json = new JSONObject(content);
				JSONArray _array = _json.getJSONArray("Body");
				MenuNode rootNode = new MenuNode();
				// The root is a fresh, empty node, and the array's entries are added beneath it;
				// the true flag is passed as given to fillChapterChildren.
				controller.fillChapterChildren(rootNode, _array, true);

				msg.what = BaseApiController.STATE_OK;
				msg.obj = rootNode;
			} catch (Exception e) {
				// On an exception, the error is shown to the user here, and the message from
				// makeMessage is still sent, so the handler sees its what code instead of
				// STATE_EXCEPTION.
				ResultCallback.jsonError(e).showError(
						controller.getAppContext());
			}

		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable throwable) {
		handler.sendMessage(controller.makeExceptionMessage(ResultCallback
				.networkError(throwable)));
	}

}
