/*
 * Part of the stand-in backend (see StubServer): the question bank, read from bank.json.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * bank.json maps each bank's English name (CET4, CET6) to its chapter tree. A chapter has
 * "ID", "Name" and either "Childs" (sub-chapters) or "Tests" (its questions, {"ID", "Type"} and
 * the content the app's question database holds: "Title", "Answer", "Explain", "Items"}).
 */
class Bank {
	/** Relative to the project folder, where the server and the tests are started. */
	static final String FILE = "stubs/stubserver/bank.json";
	private static JSONObject banks;

	static synchronized JSONObject banks() throws IOException, JSONException {
		if (banks == null) {
			banks = new JSONObject(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8));
		}
		return banks;
	}

	/** The chapter tree of bank name, or of the first bank when name is none of them. */
	static JSONArray chapters(String name) throws IOException, JSONException {
		JSONObject all = banks();
		if (!all.has(name)) {
			name = all.keys().next();
		}
		return all.getJSONArray(name);
	}

	/** Every top-level chapter of every bank. */
	static List<JSONObject> topChapters() throws IOException, JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONObject all = banks();
		for (Iterator<String> names = all.keys(); names.hasNext();) {
			JSONArray chapters = all.getJSONArray(names.next());
			for (int i = 0; i < chapters.length(); i++) {
				list.add(chapters.getJSONObject(i));
			}
		}
		return list;
	}

	/** The questions under the chapters, in order. */
	static List<JSONObject> tests(JSONArray chapters) throws JSONException {
		List<JSONObject> tests = new ArrayList<JSONObject>();
		for (int i = 0; i < chapters.length(); i++) {
			tests.addAll(tests(chapters.getJSONObject(i)));
		}
		return tests;
	}

	/** The questions under chapter, in order. */
	static List<JSONObject> tests(JSONObject chapter) throws JSONException {
		if (chapter.has("Childs")) {
			return tests(chapter.getJSONArray("Childs"));
		}
		List<JSONObject> tests = new ArrayList<JSONObject>();
		JSONArray array = chapter.getJSONArray("Tests");
		for (int i = 0; i < array.length(); i++) {
			tests.add(array.getJSONObject(i));
		}
		return tests;
	}

	/** The question type, upper case (ATEST, A3TEST, ...). */
	static String type(JSONObject test) throws JSONException {
		return test.getString("Type").toUpperCase();
	}

	/** Number of questions in a test: a reading group (A3TEST) or matching set (BTEST) has one per item. */
	static int size(JSONObject test) throws JSONException {
		return questions(test).size();
	}

	/** The questions of a test, each with its own ID and Answer: a group's items, or the test itself. */
	static List<JSONObject> questions(JSONObject test) throws JSONException {
		List<JSONObject> questions = new ArrayList<JSONObject>();
		String type = type(test);
		JSONArray items = type.equals("A3TEST") || type.equals("BTEST") ? test.getJSONArray("Items") : new JSONArray().put(test);
		for (int i = 0; i < items.length(); i++) {
			questions.add(items.getJSONObject(i));
		}
		return questions;
	}

	/** The ids a test is known by: its own and its questions' (a group's items, which the app submits). */
	static Set<Integer> ids(JSONObject test) throws JSONException {
		Set<Integer> ids = new LinkedHashSet<Integer>();
		ids.add(test.getInt("ID"));
		for (JSONObject question : questions(test)) {
			ids.add(question.getInt("ID"));
		}
		return ids;
	}

	/** Number of questions under chapter. */
	static int count(JSONObject chapter) throws JSONException {
		int total = 0;
		for (JSONObject test : tests(chapter)) {
			total += size(test);
		}
		return total;
	}

	/** Number of questions under chapter that user has answered. */
	static int answered(JSONObject chapter, Store.User user) throws JSONException {
		int done = 0;
		if (user == null) {
			return done;
		}
		for (JSONObject test : tests(chapter)) {
			done += answeredOf(test, user);
		}
		return done;
	}

	/** Number of test's questions that user has answered: by their own ids, which the app submits (a group's items). */
	static int answeredOf(JSONObject test, Store.User user) throws JSONException {
		int done = 0;
		for (JSONObject question : questions(test)) {
			if (user.answered.contains(question.getInt("ID"))) {
				done++;
			}
		}
		return done;
	}
}
