/*
 * Part of the stand-in backend (see StubServer): going back over practice (wrong-question redo,
 * favourites, rankings, question search, error reports).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers from what users submitted (Store.User.wrong, filled by post_submit_test) and marked
 * (Store.User.favourites, filled by post_add_favour). Subject lists are [{Subject1, Sbjid,
 * TestNum}] (api/SubjectListCallback3); question pages are ChapterEndpoints' papers, 20 a page,
 * Body null when there are none.
 */
class ReviewEndpoints {
	static final int PAGE_SIZE = 20;

	static void register() {
		StubServer.routeUser("get_wrong_redo_chapter", (r, user) -> groups(r, user, "chapter"));
		StubServer.routeUser("get_wrong_redo_curve_list", (r, user) -> groups(r, user, "curve"));
		StubServer.routeUser("get_wrong_redo_freq_list", (r, user) -> groups(r, user, "freq"));
		StubServer.routeUser("get_wrong_redo_chapter_tests", (r, user) -> groupTests(r, user, "chapter"));
		StubServer.routeUser("get_wrong_redo_curve_tests", (r, user) -> groupTests(r, user, "curve"));
		StubServer.routeUser("get_wrong_redo_freq_tests", (r, user) -> groupTests(r, user, "freq"));
		StubServer.routeUser("get_remove_wrong_redo_test", ReviewEndpoints::removeWrong);
		StubServer.routeUser("get_my_collection", ReviewEndpoints::collection);
		StubServer.routeUser("get_my_collection_content", ReviewEndpoints::collectionContent);
		StubServer.routeUser("get_my_collection_detele", ReviewEndpoints::removeFavourites);
		StubServer.route("get_topics_by_ids", ReviewEndpoints::topicsByIds);
		StubServer.route("get_ranking_collection", r -> ranking(true));
		StubServer.route("get_ranking_wrong", r -> ranking(false));
		StubServer.route("get_look_for_question", ReviewEndpoints::search);
		StubServer.route("post_feedback", ReviewEndpoints::feedback);
	}

	/** The wrong questions of bank arg(0), grouped by chapter, by day last wrong, or by times wrong. */
	static Reply groups(Request request, Store.User user, String kind) throws Exception {
		Map<String, String> names = new LinkedHashMap<String, String>();
		Map<String, List<Integer>> groups = group(user, Bank.chapters(request.arg(0)), kind, names);
		JSONArray list = new JSONArray();
		for (Map.Entry<String, List<Integer>> entry : groups.entrySet()) {
			list.put(subject(names.get(entry.getKey()), entry.getKey(), entry.getValue().size()));
		}
		return Reply.ok(list);
	}

	/** Page arg(1) of group arg(2) of bank arg(0). */
	static Reply groupTests(Request request, Store.User user, String kind) throws Exception {
		List<Integer> ids = group(user, Bank.chapters(request.arg(0)), kind, new HashMap<String, String>())
				.get(request.arg(2));
		return page(ids, Integer.parseInt(request.arg(1)), user);
	}

	/** arg(1): question ids joined by ",". Body true. */
	static Reply removeWrong(Request request, Store.User user) throws Exception {
		synchronized (user) {
			for (Integer id : known(request.arg(1))) {
				user.wrong.remove(id);
				user.wrongAt.remove(id);
			}
		}
		return Reply.ok(true);
	}

	/** The user's favourites, grouped by top-level chapter of every bank. */
	static Reply collection(Request request, Store.User user) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject chapter : Bank.topChapters()) {
			int count = 0;
			Set<Integer> tests = ids(chapter);
			for (Integer id : user.favourites) {
				if (tests.contains(id)) {
					count++;
				}
			}
			if (count > 0) {
				list.put(subject(chapter.getString("Name"), chapter.getString("ID"), count));
			}
		}
		return Reply.ok(list);
	}

	/** Path "<loginId>/<chapter id>/<page size>/<page>/0": one page of the chapter's favourites (no null Body). */
	static Reply collectionContent(Request request, Store.User user) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		for (JSONObject chapter : Bank.topChapters()) {
			if (chapter.getString("ID").equals(request.arg(1))) {
				Set<Integer> tests = ids(chapter);
				for (Integer id : user.favourites) {
					if (tests.contains(id)) {
						ids.add(id);
					}
				}
			}
		}
		// api/ExamBeanFetchCallback reads Sessions even from an empty page
		return Reply.ok(paper(slice(ids, Integer.parseInt(request.arg(3)), PAGE_SIZE), user));
	}

	/** arg(1): question ids joined by ",", taken out of the favourites. Body true. */
	static Reply removeFavourites(Request request, Store.User user) throws Exception {
		synchronized (user) {
			user.favourites.removeAll(known(request.arg(1)));
		}
		return Reply.ok(true);
	}

	/** arg(1): question ids joined by ",". */
	static Reply topicsByIds(Request request) throws Exception {
		return Reply.ok(paper(ids(request.arg(1)), request.user()));
	}

	/** The questions most favourited (or most often answered wrong) over all users, most first. */
	static Reply ranking(boolean favourites) throws Exception {
		final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (Store.User user : Store.users()) {
			synchronized (user) {
				if (favourites) {
					for (Integer id : user.favourites) {
						counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
					}
				} else {
					for (Map.Entry<Integer, Integer> e : user.wrong.entrySet()) {
						counts.put(e.getKey(), (counts.containsKey(e.getKey()) ? counts.get(e.getKey()) : 0) + e.getValue());
					}
				}
			}
		}
		List<Integer> ids = new ArrayList<Integer>(counts.keySet());
		Collections.sort(ids, (a, b) -> counts.get(b) - counts.get(a));
		// in rank order, not grouped by type
		return ids.isEmpty() ? Reply.ok(null) : Reply.ok(ChapterEndpoints.paperInOrder(tests(ids), null));
	}

	/**
	 * Body {"AppEName", "SbjIDs", "Word", "PageIndex", "PageSize"}: the questions of the bank whose
	 * text holds Word; Message is the number found, Body the page (null when none).
	 */
	static Reply search(Request request) throws Exception {
		JSONObject json = request.json();
		String word = json.getString("Word");
		List<Integer> found = new ArrayList<Integer>();
		JSONArray chapters = Bank.chapters(json.optString("AppEName"));
		for (JSONObject test : Bank.tests(chapters)) {
			if (text(test).contains(word)) {
				found.add(test.getInt("ID"));
			}
		}
		int size = json.optInt("PageSize", PAGE_SIZE);
		List<Integer> page = slice(found, json.optInt("PageIndex", 1), size);
		return Reply.ok(String.valueOf(found.size()), page.isEmpty() ? null : paper(page, request.user()));
	}

	/** An error report or feedback (refused when empty); type 1 (a question's error) comes with "Client-Type: Entitled_Revised_Wrong". */
	static Reply feedback(Request request) throws Exception {
		JSONObject json = request.json();
		if (json.optString("Content").trim().isEmpty()) {
			return Reply.error("反馈内容不能为空");
		}
		json.put("Client-Type", request.header("Client-Type") == null ? "" : request.header("Client-Type"));
		synchronized (Store.class) {
			Store.feedbacks.add(json);
		}
		return Reply.ok(null);
	}

	/**
	 * The user's wrong questions in chapters, by group key: the top-level chapter ID, the day last
	 * answered wrong, or the number of times wrong. names gets each group's shown name.
	 */
	private static Map<String, List<Integer>> group(Store.User user, JSONArray chapters, String kind,
			Map<String, String> names) throws JSONException {
		Map<Integer, JSONObject> chapterOf = new HashMap<Integer, JSONObject>();
		for (int i = 0; i < chapters.length(); i++) {
			for (Integer id : ids(chapters.getJSONObject(i))) {
				chapterOf.put(id, chapters.getJSONObject(i));
			}
		}
		Map<String, List<Integer>> groups = new LinkedHashMap<String, List<Integer>>();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		synchronized (user) {
			for (Map.Entry<Integer, Integer> e : user.wrong.entrySet()) {
				JSONObject chapter = chapterOf.get(e.getKey());
				if (chapter == null) {
					continue;
				}
				String key;
				if (kind.equals("chapter")) {
					key = chapter.getString("ID");
					names.put(key, chapter.getString("Name"));
				} else if (kind.equals("curve")) {
					key = day.format(new Date(user.wrongAt.get(e.getKey())));
					names.put(key, key);
				} else {
					key = String.valueOf(e.getValue());
					names.put(key, "错" + key + "次");
				}
				if (!groups.containsKey(key)) {
					groups.put(key, new ArrayList<Integer>());
				}
				groups.get(key).add(e.getKey());
			}
		}
		return groups;
	}

	private static JSONObject subject(String name, String id, int count) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("Subject1", name);
		item.put("Sbjid", id);
		item.put("TestNum", String.valueOf(count));
		return item;
	}

	/** Page page (from 1) of ids as sessions, Body null when the page is empty. */
	private static Reply page(List<Integer> ids, int page, Store.User user) throws Exception {
		List<Integer> slice = slice(ids == null ? new ArrayList<Integer>() : ids, page, PAGE_SIZE);
		return slice.isEmpty() ? Reply.ok(null) : Reply.ok(paper(slice, user));
	}

	private static List<Integer> slice(List<Integer> ids, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= ids.size() ? new ArrayList<Integer>() : ids.subList(from, Math.min(ids.size(), from + size));
	}

	/** ChapterEndpoints' paper for these question ids. */
	static JSONObject paper(List<Integer> ids, Store.User user) throws Exception {
		return ChapterEndpoints.paper(tests(ids), user);
	}

	/** The questions with these ids (a group once, by its own id or its items'), in their order. */
	private static List<JSONObject> tests(List<Integer> ids) throws Exception {
		Map<Integer, JSONObject> all = new HashMap<Integer, JSONObject>();
		for (JSONObject test : Bank.tests(new JSONArray(Bank.topChapters()))) {
			for (Integer id : Bank.ids(test)) {
				all.put(id, test);
			}
		}
		List<JSONObject> tests = new ArrayList<JSONObject>();
		for (Integer id : ids) {
			if (all.containsKey(id) && !tests.contains(all.get(id))) {
				tests.add(all.get(id));
			}
		}
		return tests;
	}

	/** The ids of the questions under chapter (a group's and its items'). */
	private static Set<Integer> ids(JSONObject chapter) throws JSONException {
		Set<Integer> ids = new HashSet<Integer>();
		for (JSONObject test : Bank.tests(chapter)) {
			ids.addAll(Bank.ids(test));
		}
		return ids;
	}

	/** Question ids joined by ",". */
	private static List<Integer> ids(String list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : list.split(",")) {
			ids.add(Integer.valueOf(id.trim()));
		}
		return ids;
	}

	/** Question ids joined by ",", a test's own id with every id the test is known by (a group's items). */
	static Set<Integer> known(String list) throws Exception {
		Set<Integer> known = new HashSet<Integer>(ids(list));
		for (JSONObject test : Bank.tests(new JSONArray(Bank.topChapters()))) {
			if (known.contains(test.getInt("ID"))) {
				known.addAll(Bank.ids(test));
			}
		}
		return known;
	}

	/** The texts a question shows: every "Title", "FrontTitle" and "Text" inside it. */
	private static String text(Object value) throws JSONException {
		StringBuilder text = new StringBuilder();
		if (value instanceof JSONObject) {
			JSONObject json = (JSONObject) value;
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				Object child = json.get(key);
				if (child instanceof String && (key.equals("Title") || key.equals("FrontTitle") || key.equals("Text"))) {
					text.append(child).append('\n');
				} else {
					text.append(text(child));
				}
			}
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				text.append(text(array.get(i)));
			}
		}
		return text.toString();
	}
}
