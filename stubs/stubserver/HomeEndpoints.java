/*
 * Part of the stand-in backend (see StubServer): the subject catalogue and the user's purchased
 * subjects, for api.ApiService.
 */
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The catalogue is one category, the CET series, holding the two subjects the app knows (their
 * codes name the question banks of bank.json). Purchases come from the billing stand-in
 * (Store.User.purchases).
 */
class HomeEndpoints {
	static final String SERIES = "CET";
	static final String SERIES_NAME = "大学英语四六级";
	/** code, name, label */
	static final String[][] SUBJECTS = { { "CET4", "CET4级英语", "CET-4" }, { "CET6", "CET6级英语", "CET-6" } };

	static void register() {
		StubServer.route("get_subject_label", HomeEndpoints::label);
		StubServer.route("get_purchased_subjects", HomeEndpoints::purchased);
		StubServer.route("get_categories", r -> Reply.ok(new JSONArray().put(new JSONObject()
				.put("ID", 1).put("Name", SERIES_NAME).put("Type", "node"))));
		StubServer.route("get_category_node", r -> "1".equals(r.arg(0)) ? Reply.ok(subjects(""))
				: Reply.error("没有该分类"));
		StubServer.route("get_series_categories", r -> SERIES.equals(r.arg(0)) ? Reply.ok(subjects(""))
				: Reply.error("没有该系列"));
		StubServer.route("get_search_subjects", r -> Reply.ok(subjects(r.arg(0))));
	}

	/** Body {"Label"} of the subject code arg 0, which becomes the logged-in user's open subject. */
	static Reply label(Request request) throws Exception {
		for (String[] subject : SUBJECTS) {
			if (subject[0].equals(request.arg(0))) {
				if (request.user() != null) {
					request.user().subject = subject[0];
				}
				return Reply.ok(new JSONObject().put("Label", subject[2]));
			}
		}
		return Reply.error("没有该科目");
	}

	/** Body [{"Value" code, "Time" expiry}] of the logged-in user; empty for a guest. */
	static Reply purchased(Request request) throws Exception {
		JSONArray body = new JSONArray();
		Store.User user = request.user();
		if (user != null) {
			for (Map.Entry<String, String> e : user.purchases.entrySet()) {
				body.put(new JSONObject().put("Value", e.getKey()).put("Time", e.getValue()));
			}
		}
		return Reply.ok(body);
	}

	/** The subjects whose name contains keyword, ignoring case. */
	static JSONArray subjects(String keyword) throws Exception {
		JSONArray list = new JSONArray();
		for (String[] subject : SUBJECTS) {
			if (subject[1].toLowerCase().contains(keyword.toLowerCase())) {
				list.put(new JSONObject().put("Type", "subject").put("Name", subject[1]).put("EName", subject[0])
						.put("CateEName", SERIES).put("RegistNum", Store.countPurchases(subject[0])));
			}
		}
		return list;
	}
}
