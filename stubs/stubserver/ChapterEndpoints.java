/*
 * Part of the stand-in backend (see StubServer): papers for chapter practice, random practice and
 * the simulated exam.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A paper is Body {"Sessions": [...]}, one session per question type in the order the types first
 * appear: {Type, Score, Style, Description, SubType, "<Key>id": ids, "<Key>": ids the user has
 * made favourites (a group: one of its items)}, read by api/PracticeModel.parseSessions, which
 * shows them as favourites. The app looks the ids up in its own question database.
 */
class ChapterEndpoints {
	/** Question type (upper case) → key prefix of the session, style id, style name. */
	private static final Map<String, Object[]> STYLES = new LinkedHashMap<String, Object[]>();

	static {
		STYLES.put("ATEST", new Object[] { "ATest", 1, "单项选择题" });
		STYLES.put("XTEST", new Object[] { "XTest", 2, "多项选择题" });
		STYLES.put("PDTEST", new Object[] { "PDTest", 3, "判断题" });
		STYLES.put("TKTEST", new Object[] { "TKTest", 4, "填空题" });
		STYLES.put("JDTEST", new Object[] { "JDTest", 5, "简答题" });
		STYLES.put("A3TEST", new Object[] { "A3Test", 6, "阅读理解" });
		STYLES.put("BTEST", new Object[] { "BTest", 7, "配伍题" });
	}

	static void register() {
		StubServer.route("get_chapter_tests", ChapterEndpoints::chapterTests);
		StubServer.route("get_random_test", ChapterEndpoints::randomTest);
		StubServer.route("get_topic_types", ChapterEndpoints::topicTypes);
		StubServer.route("post_virtual_exam", ChapterEndpoints::virtualExam);
	}

	/** get_chapter_tests/{user}/{chapter id}: the questions under that chapter. */
	static Reply chapterTests(Request request) throws Exception {
		JSONObject chapter = find(Integer.parseInt(request.arg(1)));
		if (chapter == null) {
			return Reply.error("该章节不存在");
		}
		return Reply.ok(paper(Bank.tests(chapter), request.user()));
	}

	/** get_random_test/{bank}/{count}: count questions of the bank, drawn at random (a reading group counts its items). */
	static Reply randomTest(Request request) throws Exception {
		List<JSONObject> tests = Bank.tests(Bank.chapters(request.arg(0)));
		Collections.shuffle(tests);
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		int left = Integer.parseInt(request.arg(1));
		for (JSONObject test : tests) {
			if (Bank.size(test) <= left) {
				chosen.add(test);
				left -= Bank.size(test);
			}
		}
		return Reply.ok(paper(chosen, request.user()));
	}

	/** get_topic_types/{bank}/{subject ids}: the question types of those subjects (top chapters). */
	static Reply topicTypes(Request request) throws Exception {
		JSONArray body = new JSONArray();
		for (String type : types(subjects(request.arg(0), request.arg(1)))) {
			Object[] style = STYLES.get(type);
			JSONObject item = new JSONObject();
			item.put("StyleID", style[1]);
			item.put("Style1", style[2]);
			item.put("Type", type);
			body.put(item);
		}
		return Reply.ok(body);
	}

	/**
	 * Body {AppEName, Sbjs, KeyWord: [{Key: style id, Value: count}]}: that many random questions
	 * of each type from the subjects. Without Sbjs (the answer sheet): every question of the bank.
	 */
	static Reply virtualExam(Request request) throws Exception {
		JSONObject json = request.json();
		if (!json.has("Sbjs")) {
			return Reply.ok(paper(Bank.tests(Bank.chapters(json.optString("AppEName"))), request.user()));
		}
		List<JSONObject> pool = subjects(json.optString("AppEName"), json.getString("Sbjs"));
		Collections.shuffle(pool);
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		JSONArray keys = json.optJSONArray("KeyWord");
		for (int i = 0; keys != null && i < keys.length(); i++) {
			int styleId = Integer.parseInt(keys.getJSONObject(i).getString("Key"));
			int count = Integer.parseInt(keys.getJSONObject(i).getString("Value"));
			for (JSONObject test : pool) {
				if (count > 0 && STYLES.get(Bank.type(test))[1].equals(styleId)) {
					chosen.add(test);
					count--;
				}
			}
		}
		return Reply.ok(paper(chosen, request.user()));
	}

	/** The questions under the bank's top chapters whose ids are in the comma list. */
	private static List<JSONObject> subjects(String bank, String ids) throws Exception {
		List<String> wanted = Arrays.asList(ids.split(","));
		JSONArray chapters = Bank.chapters(bank);
		List<JSONObject> tests = new ArrayList<JSONObject>();
		for (int i = 0; i < chapters.length(); i++) {
			if (wanted.contains(String.valueOf(chapters.getJSONObject(i).getInt("ID")))) {
				tests.addAll(Bank.tests(chapters.getJSONObject(i)));
			}
		}
		return tests;
	}

	/** The chapter with this id in any bank, or null. */
	private static JSONObject find(int id) throws Exception {
		return find(new JSONArray(Bank.topChapters()), id);
	}

	private static JSONObject find(JSONArray chapters, int id) throws JSONException {
		for (int i = 0; i < chapters.length(); i++) {
			JSONObject chapter = chapters.getJSONObject(i);
			if (chapter.getInt("ID") == id) {
				return chapter;
			}
			if (chapter.has("Childs")) {
				JSONObject found = find(chapter.getJSONArray("Childs"), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> types(List<JSONObject> tests) throws JSONException {
		List<String> types = new ArrayList<String>();
		for (JSONObject test : tests) {
			if (!types.contains(Bank.type(test))) {
				types.add(Bank.type(test));
			}
		}
		return types;
	}

	/** "单选" (the app offers one choice) when every question (every item of a group) has a one-letter answer, else "". */
	private static String subType(List<JSONObject> tests) throws JSONException {
		for (JSONObject test : tests) {
			for (JSONObject question : Bank.questions(test)) {
				if (question.optString("Answer").length() != 1) {
					return "";
				}
			}
		}
		return "单选";
	}

	/** The paper (Body) for these questions in their order: one session per run of questions of one type. */
	static JSONObject paperInOrder(List<JSONObject> tests, Store.User user) throws JSONException {
		JSONArray sessions = new JSONArray();
		for (int from = 0, to; from < tests.size(); from = to) {
			to = from + 1;
			while (to < tests.size() && Bank.type(tests.get(to)).equals(Bank.type(tests.get(from)))) {
				to++;
			}
			sessions.put(paper(tests.subList(from, to), user).getJSONArray("Sessions").get(0));
		}
		return new JSONObject().put("Sessions", sessions);
	}

	/** The paper (Body) for these questions: one session per type. */
	static JSONObject paper(List<JSONObject> tests, Store.User user) throws JSONException {
		JSONArray sessions = new JSONArray();
		for (String type : types(tests)) {
			Object[] style = STYLES.get(type);
			List<String> ids = new ArrayList<String>();
			List<String> favourites = new ArrayList<String>();
			List<JSONObject> ofType = new ArrayList<JSONObject>();
			for (JSONObject test : tests) {
				if (Bank.type(test).equals(type)) {
					ofType.add(test);
					ids.add(String.valueOf(test.getInt("ID")));
					if (user != null && !Collections.disjoint(user.favourites, Bank.ids(test))) {
						favourites.add(String.valueOf(test.getInt("ID")));
					}
				}
			}
			JSONObject session = new JSONObject();
			session.put("Type", type);
			session.put("Score", 1.0);
			session.put("Style", style[2]);
			session.put("Description", style[2]);
			session.put("SubType", subType(ofType));
			session.put(style[0] + "id", String.join(",", ids));
			session.put((String) style[0], String.join(",", favourites));
			sessions.put(session);
		}
		JSONObject body = new JSONObject();
		body.put("Sessions", sessions);
		return body;
	}
}
