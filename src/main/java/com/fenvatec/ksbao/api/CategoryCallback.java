/*
 * Parses a category reply into a tree of CategoryItem nodes attached under the node passed in,
 * then posts it to the handler. Replies that makeMessage already marks as errors are forwarded
 * unchanged. Parse failures become a JSON error message, and transport failures become a network
 * error message.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.CategoryItem;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.bean.TutorialNode;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body为节点数组，放到node下；每项{ID, Name, Type, Childs}，Type为"subject"的是科目
 * （EName科目英文名，CateEName分类英文名，RegistNum注册人数），"node"的子项另行加载。
 * 成功时发送what，obj为node（what为10时为其子项列表）。
 */
class CategoryCallback extends ResponseCallback {
	final ApiService outer;
	private final Handler handler;
	private final BaseNode node;
	private final int what;

	CategoryCallback(ApiService outer, Handler handler, BaseNode node, int what) {
		this.outer = outer;
		this.handler = handler;
		this.node = node;
		this.what = what;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = outer.makeMessage(content);
		if (msg.what != BaseApiController.STATE_ERROR) {
			try {
				addChildren(node, new JSONObject(content).getJSONArray("Body"));
				msg.what = what;
				// what 10 is the keyword search, which wants the found items themselves rather
				// than the root.
				msg.obj = what == 10 ? node.getChildren() : node;
			} catch (JSONException e) {
				// Children added before the failure stay attached to node.
				msg = outer.makeExceptionMessage(ResultCallback.jsonError(e));
			}
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		handler.sendMessage(outer.makeExceptionMessage(ResultCallback.networkError(error)));
	}

	private static void addChildren(BaseNode parent, JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			CategoryItem child;
			// optString gives "" when Type is missing, so untyped entries become plain
			// CategoryItem.
			if ("subject".equals(json.optString("Type"))) {
				PracticeRecord subject = new PracticeRecord();
				// EName, CateEName and RegistNum are required for a subject. A missing one throws
				// and aborts the whole parse.
				subject.setSubjectEnglishName(json.getString("EName"));
				subject.setSeriesEnglishName(json.getString("CateEName"));
				subject.setTotalCount(json.getInt("RegistNum"));
				child = subject;
			} else if ("node".equals(json.optString("Type"))) {
				child = new TutorialNode();
			} else {
				child = new CategoryItem();
			}
			// A missing ID becomes 0, while Name is required.
			child.setId(json.optInt("ID"));
			child.setName(json.getString("Name"));
			child.setParent(parent);
			if (json.has("Childs")) {
				// Recurses depth first, so a child's subtree is complete before the child is added
				// to its parent.
				addChildren(child, json.getJSONArray("Childs"));
			}
			parent.addChild(child);
		}
	}
}
