/*
 * Part of the stand-in backend (see StubServer): question-bank endpoints.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * get_navigation/{user id}: the chapter tree of the user's open subject (the first bank for a
 * guest) that api/PracticeModel.fillChapterChildren reads, nodes {Name, TestNum (answered), Total (questions), ID, Childs (null for a section)}.
 */
class BankEndpoints {

	static void register() {
		StubServer.route("get_navigation", BankEndpoints::navigation);
	}

	/** The app sends the user's id, not a bank: the bank is then the user's open subject. */
	static Reply navigation(Request request) throws Exception {
		Store.User user = request.user();
		String bank = user != null && user.subject != null ? user.subject : request.arg(0);
		return Reply.ok(nodes(Bank.chapters(bank), user));
	}

	private static JSONArray nodes(JSONArray chapters, Store.User user) throws JSONException {
		JSONArray nodes = new JSONArray();
		for (int i = 0; i < chapters.length(); i++) {
			JSONObject chapter = chapters.getJSONObject(i);
			JSONObject node = new JSONObject();
			node.put("Name", chapter.getString("Name"));
			node.put("TestNum", String.valueOf(Bank.answered(chapter, user)));
			node.put("Total", String.valueOf(Bank.count(chapter)));
			node.put("ID", chapter.getString("ID"));
			node.put("Childs", chapter.has("Childs") ? nodes(chapter.getJSONArray("Childs"), user) : JSONObject.NULL);
			nodes.put(node);
		}
		return nodes;
	}
}
