/*
 * Part of the stand-in backend (see StubServer): the notices the server holds for each user.
 */
package stubserver;

import java.util.Arrays;

import org.json.JSONArray;

/**
 * /get_notice/&lt;app&gt;/&lt;kind&gt;/&lt;user id&gt;, the paths the login reply hands out. A notice is
 * added by the server's data or a test's own call (Store.User.notices).
 */
class NoticeEndpoints {
	/** All of the user's notices: Body rows [title, text, time] (api/SubjectListCallback2). */
	static final String LIST = "subject";
	/** The newest notice: its text in Message (api/NoticeCallback). */
	static final String LATEST = "notice";

	static void register() {
		StubServer.route("get_notice", NoticeEndpoints::notices);
	}

	static Reply notices(Request request) {
		Store.User user = null;
		for (Store.User u : Store.users()) {
			if (String.valueOf(u.id).equals(request.arg(2))) {
				user = u;
			}
		}
		if (user == null) {
			return Reply.error("用户不存在");
		}
		if (LATEST.equals(request.arg(1))) {
			return user.notices.isEmpty() ? Reply.error("暂无通知")
					: Reply.ok(user.notices.get(user.notices.size() - 1)[1], null);
		}
		JSONArray rows = new JSONArray();
		for (String[] notice : user.notices) {
			rows.put(new JSONArray(Arrays.asList(notice)));
		}
		return Reply.ok(rows);
	}
}
