/*
 * Parses the user's order list into a SubjectInfo tree for the handler. Each entry of "info"
 * becomes a child SubjectInfo whose fields hold order data. The children are then regrouped so
 * that inactive orders come before active ones. When success is false, the message text picks what
 * and obj. A JSON failure sends an exception message instead, so the handler gets one message per
 * response.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.SubjectInfo;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListCallback extends ResponseCallback {
	final DataPresenter p;

	OrderListCallback(DataPresenter dataPresenter, Handler h) {
		this.p = dataPresenter;
		this.handler = h;
	}

	private final Handler handler;

	@Override
	public void onSuccess(int arg0, String arg1) {
		System.out.println(arg1);
		Message msg = new Message();
		try {
			System.out.println(arg1);
			JSONObject body = new JSONObject(arg1);
			if (body.getBoolean("success")) {
				msg.what = 1;
				JSONArray ja = body.getJSONArray("info");
				SubjectInfo subjects = new SubjectInfo();
				// Fields are reused for order data: softNameEname goes in imageUrl, orderid in
				// description, isactive in subject, cdkey in group, amount in level, startdate in
				// subtitle and enddate in iconUrl. count is always 1.
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						SubjectInfo child = new SubjectInfo();
						child.setImageUrl(ja.getJSONObject(i).getString(
								"softNameEname"));
						child.setCount(1);
						child.setDescription(ja.getJSONObject(i).getString(
								"orderid"));
						child.setSubject(ja.getJSONObject(i).getString(
								"isactive")); // isactive为1表示激活
						child.setGroup(ja.getJSONObject(i).getString("cdkey"));
						child.setLevel(ja.getJSONObject(i).getInt("amount"));
						child.setSubtitle(ja.getJSONObject(i).getString(
								"startdate"));
						child.setIconUrl(ja.getJSONObject(i).getString(
								"enddate"));
						subjects.addChild(child);
					}
				}

				/* 把未激活的放在tree的前面，已激活的放在tree的后面 */
				SubjectInfo child_active = new SubjectInfo();// 已激活属性
				SubjectInfo child_unactive = new SubjectInfo();// 未激活属性
				// Walking backwards reverses the server order within each group. Example:
				// A(active), B, C(active), D gives inactive D, B and active C, A, so the final
				// list is D, B, C, A.
				for (int m = subjects.getChildren().size() - 1; m > -1; m--) {
					SubjectInfo subject = (SubjectInfo) subjects.getChildren()
							.get(m);
					// Any isactive other than "1", including "0" or empty, counts as inactive.
					if (subject.getSubject().equals("1")) {
						child_active.addChild(subject);
					} else {
						child_unactive.addChild(subject);
					}
				}
				for (int m = 0; m < child_active.getChildren().size(); m++) {
					child_unactive.addChild((SubjectInfo) child_active
							.getChildren().get(m));
				}
				msg.obj = child_unactive;
			} else {
				// -1 is the default failure; obj gets a relogin text or a generic text, unless the
				// message changes what to 3 below.
				msg.what = -1;
				
				if(body.getString("message").equals("noorderdata")){
					// In this case no obj is set.
					msg.what = 3; // 表示用户没有购买任何产品
					
				}else if(body.getString("message").equals("no logon")){
					msg.obj = "请重新登录后继续操作";
				}else {
					msg.obj = "获取失败！";
				}
			}

		} catch (JSONException e) {
			handler.sendMessage(p.makeExceptionMessage(ResultCallback.jsonError(e)));
			return;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable arg0) {
		handler.sendMessage(p.makeExceptionMessage(ResultCallback.networkError(arg0)));
	}

}
