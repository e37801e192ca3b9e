/*
 * Keeps the notice list in two app properties, "notice_conetent" and "notice_time". Each is a JSON
 * object with keys suffixed 0 to n-1, and the two pair up by index. loadNotices reads them into a
 * list of maps with noticeContent and noticeTime. removeNotice shifts entries down over the
 * removed index, writes both objects back and sends the remaining list. Both methods send one
 * message: what 1 with the list, -1 when nothing is left, or the default what after a JSON error
 * is shown.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeStore extends BaseApiController {

	private static final long serialVersionUID = 7660761312853709904L;

	public void loadNotices(Handler handler) {
		Message msg = Message.obtain();
		try {
			// Only the content property is checked; the time property is read as if it were
			// present whenever content is.
			if (getAppContext().containsProperty("notice_conetent")) {
				String str_content = getAppContext().getProperty("notice_conetent");
				JSONObject json_content = new JSONObject(str_content);
				String str_time = getAppContext().getProperty("notice_time");
				JSONObject json_time = new JSONObject(str_time);
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				// The count comes from the content object alone, so each content key i needs a
				// matching time key i, or getString throws.
				for (int i=0; i<json_content.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("noticeContent", json_content.getString("notice_content" + String.valueOf(i)));
					map.put("noticeTime", json_time.getString("notice_time" + String.valueOf(i)));
					list.add(map);
				}
				if (list.size() > 0) {
					msg.what = 1;
					msg.obj = list;
				} else
					msg.what = -1;
			} else {
				msg.what = -1;
			}
		} catch (JSONException e) {
			// The error is shown here and msg is still sent, with what left at 0 from
			// Message.obtain.
			ResultCallback.jsonError(e).showError(getAppContext());
		}
		handler.sendMessage(msg);
	}

	public void removeNotice(int position, Handler handler) {
		Message msg = Message.obtain();
		try {
			String str_content = getAppContext().getProperty("notice_conetent");
			System.out.println(str_content);
			JSONObject json_content = new JSONObject(str_content);
			String str_time = getAppContext().getProperty("notice_time");
			System.out.println(str_time);
			JSONObject json_time = new JSONObject(str_time);
			// delete notices
			for (int i=0; i<json_content.length(); i++) {
				// Each key from position onward takes the next key's value, which leaves the last
				// two equal. Example: with 3 notices and position 0, key 0 gets key 1's value, key
				// 1 gets key 2's value, and key 2 is then removed.
				if (i >= position && i != json_content.length()-1) {
					json_content.put("notice_content" + String.valueOf(i), json_content.getString("notice_content" + String.valueOf(i + 1)));
					json_time.put("notice_time" + String.valueOf(i), json_time.getString("notice_time" + String.valueOf(i + 1)));
				}
			}
			// The length is still the original count here, so this removes the now-duplicated last
			// key.
			json_content.remove("notice_content" + String.valueOf(json_content.length() - 1));
			json_time.remove("notice_time" + String.valueOf(json_time.length() - 1));
			if (json_content.length() > 0) {
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (int i=0; i<json_content.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("noticeContent", json_content.getString("notice_content" + String.valueOf(i)));
					map.put("noticeTime", json_time.getString("notice_time" + String.valueOf(i)));
					list.add(map);
				}
				msg.what = 1;
				msg.obj = list;
			} else {
				msg.what = -1;
			}
			// Both objects are saved even when empty, so a later loadNotices finds the property
			// and yields -1.
			getAppContext().setProperty("notice_conetent", json_content.toString());
			getAppContext().setProperty("notice_time", json_time.toString());
		} catch (JSONException e) {
			ResultCallback.jsonError(e).showError(getAppContext());
		}
		handler.sendMessage(msg);
	}
}
