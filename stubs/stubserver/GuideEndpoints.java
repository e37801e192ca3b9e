/*
 * Part of the stand-in backend (see StubServer): feedback records and the exam-information pages.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * get_feedback_record: the logged-in user's feedback (sent through post_feedback, kept in
 * Store.feedbacks), rows [ID, StarNum, Content, AppCName, AppEName];
 * get_feedback_delete/{appEName}/{id}: removes one of them, Body true when found.
 * info_station / info_product: the two pages UIInformationChoose opens.
 */
class GuideEndpoints {
	private static int nextId = 1;

	static void register() {
		StubServer.routeUser("get_feedback_record", GuideEndpoints::records);
		StubServer.routeUser("get_feedback_delete", GuideEndpoints::delete);
		StubServer.route("info_station", request -> page("考试资讯", "四六级考试时间、报名与成绩查询"));
		StubServer.route("info_product", request -> page("产品站", "四六级题库与学习软件"));
	}

	static Reply records(Request request, Store.User user) throws Exception {
		JSONArray rows = new JSONArray();
		synchronized (Store.class) {
			for (JSONObject feedback : Store.feedbacks) {
				if (user.accountName().equals(feedback.optString("UserName"))) {
					if (!feedback.has("ID")) {
						feedback.put("ID", nextId++);
					}
					rows.put(new JSONArray().put(feedback.get("ID")).put(feedback.optString("StarNum"))
							.put(feedback.optString("Content")).put(feedback.optString("AppCName"))
							.put(feedback.optString("AppEName")));
				}
			}
		}
		return Reply.ok(rows);
	}

	static Reply delete(Request request, Store.User user) throws Exception {
		synchronized (Store.class) {
			for (JSONObject feedback : Store.feedbacks) {
				if (user.accountName().equals(feedback.optString("UserName"))
						&& request.arg(0).equals(feedback.optString("AppEName"))
						&& request.arg(1).equals(feedback.optString("ID"))) {
					Store.feedbacks.remove(feedback);
					return Reply.ok(true);
				}
			}
		}
		return Reply.ok(false);
	}

	private static Reply page(String title, String text) {
		return Reply.text("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
				+ "</p><p>" + new java.util.Date() + "</p></body></html>", "text/html");
	}
}
